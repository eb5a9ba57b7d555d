/*
 * Parses C, C++ or C# source into a tree of conditional-compilation blocks and writes it back,
 * optionally with chosen symbols resolved. createComposite reads the lines: #if, #ifdef and
 * #ifndef each become a child node that reads up to its #endif, #else and #elif become a chained
 * node, and other lines become plain-line nodes. destroyTarget prunes the branches for one symbol.
 * getWriter then prints the tree, opening a new #if where a leading branch was removed, and
 * getDefines collects condition texts. A node whose directive text is empty acts as the top level.
 */
package jp.quadevex.projects.ee2e.core.indent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

public class EE2ECppSharp implements EE2ECppDocument {

	//==================================================================
	//	定数：一行分の定義文（#有り）
	//==================================================================

	//	一行分の定義文がどのようなものか
	//	定義文ではない
	public static final int NONE			= 0;
	//	#ifdef #if
	public static final int IF_DEF			= 1;
	//	#ifndef
	public static final int IF_NDEF			= 2;
	//	#else
	public static final int ELSE			= 3;
	//	#elseif #elsif #elif
	public static final int ELSE_IF			= 4;
	//	#endif #endで始まる
	public static final int END_IF			= 5;

	//==================================================================
	//	メンバ変数：List系
	//==================================================================

	// 一行分の定義文
	private String myString;

	//	定義とは違った、普通のリスト
	//	#ifと#else、#elseifの間のもの
	private List list;

	//	連携リスト先
	private EE2ECppSharp nextSharp;

	//==================================================================
	//	メンバ関数：初期化
	//==================================================================
	public EE2ECppSharp(String myString) {
		// The body list and the chained branch start empty; createComposite fills them.
		this.myString = myString;
		list = null;
		nextSharp = null;
	}

	//==================================================================
	//	メンバ関数：EE2ECppDocumentのインタフェース
	//==================================================================

	/**
	 * ターゲット対象となるコード（C++/C#）のデータを取得す。
	 */
	public  boolean createComposite(BufferedReader reader) throws IOException {
		if(reader == null){
			return false;
		}
		// Reading resets the node, so a second call drops the earlier body and chain.
		list = null;
		nextSharp = null;
		EE2ECppDocument document;
		while(true){
			String line = reader.readLine();
			if(line == null){
				break;
			}

			//	'\'で続く複数行の#if文に対応
			int answer = checkSharp(line);
			//	最上位(見出しなし)では、対応のない#else, #endifも普通の行として残す
			if("".equals(myString) && answer != IF_DEF && answer != IF_NDEF){
				answer = NONE;
			}
			if(answer == IF_DEF || answer == IF_NDEF){
				//	複数行でまとまっているのか、チェックします。
				String work = deleteSpace(line);
				// The first line is checked after comments and blanks are removed, later lines as
				// read. Each line ending in a backslash pulls in one more, so "#if A \\" plus "&&
				// B" is stored as one directive of two lines.
				while(work != null && work.length() > 0 && work.charAt(work.length() - 1) == '\\'){
					work = reader.readLine();
					if(work != null){
						line += "\n" + work;		//	'\n'で連結します。
					}
				}
				// The child reads its own body up to its #endif through the createComposite call
				// below.
				document = new EE2ECppSharp(line);
				if(list == null){
					list = new LinkedList();
				}
				list.add(document);
			}
			//	#else, #elseifは連携先として続けて読み込む
			else if(answer == ELSE
			|| answer == ELSE_IF){
				nextSharp = new EE2ECppSharp(line);
				// The chained branch reads the rest of the block, including its #endif, so its
				// result becomes this node's result.
				return nextSharp.createComposite(reader);
			}
			//	終わり
			else if(answer == END_IF){
				// true means this block's #endif was reached. The top level never gets here,
				// because its #endif lines were turned into plain lines.
				return true;
			}
			else{
				document = new EE2ECppString(line);
				if(list == null){
					list = new LinkedList();
				}
				list.add(document);
			}
			// Plain lines always return true. A child returns false when input ends before its
			// #endif, and that stops the whole read.
			if(!document.createComposite(reader)){
				return false;
			}
		}
		// End of input: the top-level call returns false here even when every block was closed.
		return false;
	}
	/**
	 * 対象の文字列を、#ここまでの範囲（ネストも）で削除をするメソッドです。
	 * これを各ターゲット毎に、回せば、選択された定義だけを残すことができます。
	 */
	public  void destroyTarget(String target, boolean ifOrElse){
		if(target == null){
			return;
		}
		if(list != null){
			Iterator ite = list.iterator();
			while(ite.hasNext()){
				EE2ECppDocument document = (EE2ECppDocument)ite.next();
				document.destroyTarget(target, ifOrElse);
			}
		}
		if(nextSharp != null){
			nextSharp.destroyTarget(target, ifOrElse);
		}

		// divideSharp gives the text after the directive word, so "#ifdef DEBUG" matches "DEBUG",
		// while "#if defined(DEBUG)" would need "defined(DEBUG)".
		String myTargetString = divideSharp(myString);
		if(myTargetString != null && myTargetString.equals(target)){
			// With ifOrElse true the target counts as undefined: an #ifdef X body is dropped and
			// its #else kept, while an #ifndef X body is kept and its #else chain dropped. false
			// reverses this.
			int state = checkSharp(myString);
			myString = "";
			// Matching the target clears this directive line. Then either the branch's own lines
			// are dropped, or the later #else chain is dropped, as the condition and ifOrElse
			// decide. A kept #elif body stays the alternative of the branches before it.
			if( (ifOrElse && (state == IF_DEF || state == ELSE_IF))
			||	(!ifOrElse && (state == IF_NDEF || state == ELSE))){
				//	このリスト開始はdefineの意味がない（すべて消える）
				list = null;
			}
			else{
				if(state == ELSE_IF){
					myString = "#else";
				}
				nextSharp = null;
			}
		}
	}

	// 対象の文字列を、#ここまでの範囲（ネストも）でWriterに書き出すメソッドです。
	public  void getWriter(Writer writer, boolean isWroteSharp) throws IOException{
		if(writer == null){
			return;
		}

		boolean myWrote = false;
		//	Sharp分析
		int answer = checkSharp(myString);
		if(answer == IF_DEF || answer == IF_NDEF){
			//	構文が１行とは限らないので、そのまま出力
			myWrote = true;
			// The directive may span several lines joined by "\n" and is written whole. myWrote
			// records that this node opened an #if, which is closed after the chain.
			writer.write(myString);
			writer.write("\n");
		}
		else if(answer == ELSE){
			// An #else is printed only when an earlier branch printed its #if; otherwise its body
			// is written bare.
			if(isWroteSharp){
				writer.write(myString);
				writer.write("\n");
			}
		}
		else if(answer == ELSE_IF){
			if(isWroteSharp){
				writer.write(myString);
				writer.write("\n");
			}
			else{	//	ELSE_IFを#ifとして出力
				// When the leading branches were removed, this #elif opens the block: "#elif B" is
				// written as "#if B" and gets its own #endif.
				writer.write("#if ");
				writer.write(divideSharp(myString));
				writer.write("\n");
				myWrote = true;
			}
		}
		if(list != null){
			Iterator ite = list.iterator();
			while(ite.hasNext()){
				EE2ECppDocument doc = (EE2ECppDocument)ite.next();
				// Each child block opens its own nesting level, so it is told that no #if is open.
				doc.getWriter(writer, false);
			}
		}
		if(nextSharp != null){
			// myWrote|isWroteSharp tells the next branch that an #if was already written, so an #elif
			// stays as written rather than opening a new #if.
			nextSharp.getWriter(writer, myWrote|isWroteSharp);
		}
		if(myWrote){
			//	出力した#ifに対応する#endif
			writer.write("#endif\n");
		}
	}

	/**
	 * 定義名をコレクションに集めます。
	 */
	public  void getDefines(Collection collection){
		// Adds this node's condition text, then those of its body and chain, in reading order.
		// Empty and null results are skipped: "#else" yields "", and a cleared node yields null.
		// Whether duplicates are kept depends on the collection.
		String res = divideSharp(myString);
		if( (res != null)
		&&	(!res.equals("")) ){
			collection.add(res);
		}
		if(list != null){
			Iterator ite = list.iterator();
			while(ite.hasNext()){
				EE2ECppDocument doc = (EE2ECppDocument)ite.next();
				doc.getDefines(collection);
			}
		}
		if(nextSharp != null){
			nextSharp.getDefines(collection);
		}
	}

	//==================================================================
	//	メンバ関数：protected系
	//==================================================================

	//	Sharp以降を抜き出します。
	protected  String divideSharp(String line){
		int answer = checkSharp(line);
		if(answer == NONE || answer == END_IF){
			return null;
		}
		// Example: "#  ifdef   FOO" normalizes to "#ifdef FOO". Everything up to and including the
		// first space is then dropped, leaving "FOO"; "#else" has no space and yields "".
		line = deleteSpace(line);
		if(line == null){
			return null;
		}
		while( (line.length() > 0)
		&&	(line.charAt(0) != ' ') ){	//	スペースまで
			line = line.substring(1);
		}
		if( (line.length() > 0)
		&&	(line.charAt(0) == ' ') ){
			line = line.substring(1);
		}
		return line;
	}
	//	定義文の種類を判定します。
	protected  int checkSharp(String line){
		// Lines that are not directives give null here and so NONE.
		line = deleteSpace(line);
		if(line == null){
			return NONE;
		}

		// Longer prefixes must be tested first: "#ifndef" and "#ifdef" before "#if", "#elseif"
		// before "#else", "#endif" and "#endregion" before "#end".
		if(line.indexOf("#ifndef") == 0){
			return IF_NDEF;
		}
		else if(line.indexOf("#ifdef") == 0){
			return IF_DEF;
		}
		else if(line.indexOf("#elseif") == 0){
			return ELSE_IF;
		}
		else if(line.indexOf("#elsif") == 0){
			return ELSE_IF;
		}
		else if(line.indexOf("#elif") == 0){
			return ELSE_IF;
		}
		else if(line.indexOf("#else") == 0){
			return ELSE;
		}
		else if(line.indexOf("#endif") == 0){
			return END_IF;
		}
		else if(line.indexOf("#endregion") == 0){
			return NONE;
		}
		else if(line.indexOf("#end") == 0){
			return END_IF;
		}
		else if(line.indexOf("#if") == 0){
			return IF_DEF;
		}
		return NONE;
	}
	//	スペースなどを削除します。
	protected  String deleteSpace(String line){
		if(line == null){
			return null;
		}
		line = deleteSpaceAndComment(line);
		while(true){
			int index = line.indexOf("\t");
			if(index < 0){
				break;
			}
			line = new StringBuffer(line.substring(0, index)).append(" ").append( line.substring(index+1)).toString();
		}
		while(true){
			int index = line.indexOf("\r");
			if(index < 0){
				break;
			}
			line = new StringBuffer(line.substring(0, index)).append(" ").append( line.substring(index+1)).toString();
		}
		while(true){
			int index = line.indexOf("\n");
			if(index < 0){
				break;
			}
			line = new StringBuffer(line.substring(0, index)).append(" ").append( line.substring(index+1)).toString();
		}
		// Runs of spaces shrink to one, for example "#  ifdef   X" becomes "# ifdef X". Text of
		// three characters or fewer is left as it is.
		while( 3 < line.length()){
			int index = line.indexOf("  ");
			if(index < 0){
				break;
			}
			line = new StringBuffer(line.substring(0, index+1)).append(line.substring(index+2)).toString();
		}
		//	先頭のスペースを削除
		if(3 < line.length()
		&&	line.charAt(0) == ' '){
			line = line.substring(1);
		}
		//	「# 」の空白を削除
		int index = line.indexOf("# ");
		// This removes the space of the first "# " only, so "# if" and "#  if" become "#if".
		if(index >= 0){
			line = new StringBuffer(line.substring(0, index + 1)).append(line.substring(index + 2)).toString();
		}
		if(line.length() > 0
		&&	line.charAt(0) == '#'){
			// Only text starting with '#' after one leading blank is removed counts as a
			// directive; anything else returns null.
			return line;
		}
		return null;	//	Sharpではありません。
	}

	/**
	 * Read-only access to the directive text, the body list and the chained branch.
	 */
	protected  String getMyString(){
		return myString;
	}
	protected  List getList(){
		return list;
	}
	protected  EE2ECppSharp getSharp(){
		return nextSharp;
	}

	//	コメントと末尾のスペース/制御コードを削除します。
	public static String deleteSpaceAndComment(String line){
		// Null and empty input both give "".
		if(line == null){
			return "";
		}
		if(line.equals("")){
			return "";
		}

		//	複数行の表記もあります。範囲を超えて、'\'があります。
		int i = line.indexOf("\n");
		// Multi-line text is split at "\n", skipping empty pieces, and each piece is cleaned. A
		// piece ending in a backslash loses it and is followed by a space; other pieces lose their
		// leading blanks. The pieces are then joined, so "#if A \\" and "  && B" give "#if A &&
		// B".
		if(i >= 0){
			StringTokenizer tok = new StringTokenizer(line);
			String work = "";
			while(tok.hasMoreTokens()){
				String ml = tok.nextToken("\n");
				ml = deleteSpaceAndComment(ml);		//	再帰
				if(  ml.length() > 0 && ml.charAt(ml.length() - 1) == '\\'){
					ml = ml.substring(0, ml.length() - 1);
					work = new StringBuffer(work).append(deleteSpaceAndComment(ml)).append(" ").toString();
					continue;
				}
				//	先頭のスペースを除く
				i = 0;
				while( i < ml.length()
				&&	(	(ml.charAt(i) == ' ')
					||	(ml.charAt(i) == '\t')
					||	(ml.charAt(i) == '\r')
					||	(ml.charAt(i) == '\n'))){
					i++;
				}
				work = new StringBuffer(work).append(ml.substring(i)).toString();
			}
			return work;
		}

		// 簡易的な処理で、厳密な構文解析は行いません。

		// //　をチェックします。
		i = line.indexOf("//");
		// Everything from the first "//" is cut, even inside a string literal.
		if(i >= 0){
			line = line.substring(0, i);
		}
		// /**/をチェックします。
		while(true){
			int m1 = line.indexOf("/*");
			int m2 = line.indexOf("*/");
			if( (m1 < 0)
			||	(m2 <= m1)){
				break;
			}
			line = new StringBuffer(line.substring(0, m1)).append(line.substring(m2+2)).toString();
		}
		// 最後のスペース/制御コードを削除します。
		while(line.length() > 0){
			if( (line.charAt(line.length() - 1) != ' ')
			&&	(line.charAt(line.length() - 1) != '\t')
			&&	(line.charAt(line.length() - 1) != '\r')
			&&	(line.charAt(line.length() - 1) != '\n')){
					break;
			}
			line = line.substring(0, line.length()-1);
		}
		return line;
	}
}
