/*
 * Reformats brace placement in C-like source line by line: doBehavior feeds each line to
 * getFormat, which writes it to a shared StringWriter. getFormat puts a space between a keyword
 * and "(" when whitespace comes before the keyword, and trims trailing blanks. From the first
 * non-blank character it then decides whether the line starts a new output line or is appended to
 * the previous one. That decision reads two fields holding the last written character and whether
 * the previous line was try, do or else, so lines must be passed in document order.
 */
package jp.quadevex.projects.ee2e.core.indent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

public class EE2ECppMiniFormatBehavior {

	public EE2ECppMiniFormatBehavior() {
	}

	/**
	 * Example: "\tif(a)\n\t{\n\t}" becomes "\tif (a) {\n\t}\n". The brace after ")" is joined to
	 * the first line, and the closing brace starts a new line.
	 */
	public  String doBehavior(String document) throws IOException {
		BufferedReader bReader = new BufferedReader(new StringReader(document));
		StringWriter sWriter = new StringWriter();
		boolean notFirst = false;
		while(true){
			String line = bReader.readLine();
			if(line == null){
				break;
			}
			// notFirst is false only for the first line, so no newline is written before that
			// line.
			getFormat(line, sWriter, notFirst);
			notFirst = true;
		}
		// The output always ends with one newline, and an empty document gives just "\n".
		sWriter.write("\n");
		bReader.close();
		sWriter.close();
		return sWriter.toString();
	}

	/**
	 * Always returns true. A line of only blanks trims to an empty string but still starts a new
	 * output line, so blank lines are kept.
	 */
	protected  boolean getFormat(String line, StringWriter sWriter, boolean notFirst){
		// まず、if(のような文字列に対処します。
		line = doPlusSpace("if", line);
		line = doPlusSpace("while", line);
		line = doPlusSpace("switch", line);
		line = doPlusSpace("for", line);
		boolean nowElse = false;
		boolean checkFlag = true;
		// 最後のスペース/制御コードを削除します。
		int i;
		// i stops on the last non-blank character, or at -1 for an all-blank line, which the
		// substring then turns into "".
		for( i = line.length() - 1; i >= 0; i--){
			if( (line.charAt(i) != ' ')
			&&	(line.charAt(i) != '\t')
			&&	(line.charAt(i) != '\r')
			&&	(line.charAt(i) != '\n')){
				break;
			}
		}
		if(i < line.length() - 1){
			line = line.substring(0, i+1);
		}
		String answer = line;
		// 先頭のスペース/制御コードを読み飛ばします。
		for(i = 0; i< line.length(); i++){
			if( (line.charAt(i) == ' ')
			||	(line.charAt(i) == '\t')
			||	(line.charAt(i) == '\r')
			||	(line.charAt(i) == '\n')){
					continue;
			}
			// A closing brace keeps its indentation; only a trailing comment and trailing blanks
			// are removed.
			if(line.charAt(i) == '}'){
				answer = EE2ECppSharp.deleteSpaceAndComment(line);
				break;
			}
			if(line.charAt(i) == '#'){
				//	#ぐらいは残す
				answer = line.substring(i);
				answer = EE2ECppSharp.deleteSpaceAndComment(answer);
				nowElse = false;
				break;
			}
			// 演算子の後の（{）は前の行に続けます。（簡単なフォーマッターなのでこれでよしとします。）
			if( ( prependElse
			||	prependChar == ')'
			||	prependChar == '='
			||	prependChar == '{'
			||	prependChar == ':') && line.charAt(i) == '{'){
				// The brace is appended to the previous output line after one space, dropping its
				// own indentation. Because checkFlag is false no newline is written, so "x ="
				// followed by "{" gives "x = {".
				answer = new StringBuffer(" ").append(line.substring(i)).toString();
				checkFlag = false;
				break;
			}
			// catch, try, do, else処理
			if(i+4 < line.length() && prependChar == '}'
			&&	line.charAt(i) == 'c'
			&&	line.charAt(i+1) == 'a'
			&&	line.charAt(i+2) == 't'
			&&	line.charAt(i+3) == 'c'
			&&	line.charAt(i+4) == 'h'
			&& (i+5 == line.length() || (line.charAt(i+5) == '('
				||	line.charAt(i+5) == ' '
				||	line.charAt(i+5) == '\t'
				||	line.charAt(i+5) == '\r'
				||	line.charAt(i+5) == '\n'))){
				// catch after "}" starts on its own line with its trailing comment stripped. The
				// newline is part of answer itself, so it is written even for a first line.
				answer = EE2ECppSharp.deleteSpaceAndComment(line);
				answer = new StringBuffer("\n").append(answer).toString();
				checkFlag = false;
				break;
			}
			if(i+2 < line.length() && line.charAt(i) == 't'
			&&	line.charAt(i+1) == 'r'
			&&	line.charAt(i+2) == 'y'
			&& (i+3 == line.length() || (line.charAt(i+3) == ' '
				||	line.charAt(i+3) == '\t'
				||	line.charAt(i+3) == '\r'
				||	line.charAt(i+3) == '\n'))){
				// try sets nowElse, so a "{" on the next line is joined to it; do and else do the
				// same.
				answer = EE2ECppSharp.deleteSpaceAndComment(line);
				answer = new StringBuffer("\n").append(answer).toString();
				nowElse = true;
				checkFlag = false;
				break;
			}
			if(i+1 < line.length() && line.charAt(i) == 'd'
			&&	line.charAt(i+1) == 'o'
			&& (i+2 == line.length() || (line.charAt(i+2) == ' '
				||	line.charAt(i+2) == '\t'
				||	line.charAt(i+2) == '\r'
				||	line.charAt(i+2) == '\n'))){
				answer = EE2ECppSharp.deleteSpaceAndComment(line);
				answer = new StringBuffer("\n").append(answer).toString();
				nowElse = true;
				checkFlag = false;
				break;
			}
			// A line that is only "else" is joined with the previous one when that ends in "}".
			if(line.length() - 5 >= 0 && i == line.length() - 4 && prependChar == '}'
			&& (line.charAt(line.length() - 5) == ' '
				||	line.charAt(line.length() - 5) == '\t'
				||	line.charAt(line.length() - 5) == '\r'
				||	line.charAt(line.length() - 5) == '\n'
				||	line.charAt(line.length() - 5) == '}')
			&&	line.charAt(line.length() - 4) == 'e'
			&&	line.charAt(line.length() - 3) == 'l'
			&&	line.charAt(line.length() - 2) == 's'
			&&	line.charAt(line.length() - 1) == 'e'){
				answer = new StringBuffer(" ").append( line.substring(i)).toString();
				answer = EE2ECppSharp.deleteSpaceAndComment(answer);
				nowElse = true;
				checkFlag = false;
				break;
			}
			if(i+3 < line.length() && prependChar == '}'
			&&	line.charAt(i) == 'e'
			&&	line.charAt(i+1) == 'l'
			&&	line.charAt(i+2) == 's'
			&&	line.charAt(i+3) == 'e'
			&& (i+4 == line.length() || (line.charAt(i+4) == '{'
				||	line.charAt(i+4) == ' '
				||	line.charAt(i+4) == '\t'
				||	line.charAt(i+4) == '\r'
				||	line.charAt(i+4) == '\n'))){
				// else after a "}" line is joined to it when followed by a blank, "{" or the end
				// of line: "}" then "else {" gives "} else {".
				answer = new StringBuffer(" ").append( line.substring(i)).toString();
				answer = EE2ECppSharp.deleteSpaceAndComment(answer);
				nowElse = true;
				checkFlag = false;
				break;
			}
			// Any other first character keeps the line as trimmed, with its indentation and
			// comments included.
			break;
		}
		// prependChar is the last character actually written. This may be a comment character on
		// an unchanged line, or ' ' after an empty one.
		if(answer.length() > 0){
			prependChar = answer.charAt(answer.length()-1);
		}
		else{
			prependChar = ' ';
		}
		if( notFirst
		&&	checkFlag){
			sWriter.write("\n");
		}
		prependElse = nowElse;		//	elseとdoとtry用
		sWriter.write(answer);

		return true;
	}
	/**
	 * Per-instance state carried from one getFormat call to the next; doBehavior does not reset
	 * it.
	 */
	private  boolean prependElse = false;
	private  char prependChar = ' ';

	protected  String doPlusSpace(String target, String answer){
		answer = doPlusSpaceOne(" ", target, answer);
		answer = doPlusSpaceOne("\r", target, answer);
		answer = doPlusSpaceOne("\n", target, answer);
		answer = doPlusSpaceOne("\t", target, answer);
		return answer;
	}
	protected  String doPlusSpaceOne(String space, String target, String answer){
		while(true){

			// The pattern is the whitespace, the keyword and "(", for example " if(". A keyword at
			// the very start of a line has no whitespace before it and is left alone.
			String realTarget = new StringBuffer(space).append(target).append("(").toString();
			int index = answer.indexOf(realTarget);
			// A match always starts with the whitespace character, so a match at index 0 is
			// spaced too.
			if(index < 0){
				//調査した位置から、次のワードが見つからないので、リターンします。
				return answer;
			}
			// Keeps the whitespace, then writes the keyword, " (" and the text after the old "(".
			// For example " while(x)" becomes " while (x)". Each pass spaces one match, so the
			// loop ends when none is left.
			answer = new StringBuffer(answer.substring(0, index+1)).append(target).append(" (").append(answer.substring(index + target.length() + 2)).toString();
		}
	}
}
