package jp.quadevex.projects.ee2e.core.indent;

import java.util.StringTokenizer;

public class EE2ECIDocument implements EE2EDocument {

	//==================================================================
	//	メンバ変数：String系
	//==================================================================

	private String string;

	//==================================================================
	//	メンバ関数：初期化
	//==================================================================
	public EE2ECIDocument(String string) {
		this.string = string;
	}

	//==================================================================
	//	メンバ関数：EE2EDocumentのインタフェース
	//==================================================================

	//	キャラクタの長さを得る。
	public int getLength(){
		return string.length();
	}
	//	指定の位置からキャラクタを得る。
	public char getChar(int offset) throws EE2EIndentException{
		return string.charAt(offset);
	}
	//	ドキュメント全体を得る。
	public String get(){
		return string;
	}
	//	指定の区域を得る。
	public String get(int offset, int length) throws EE2EIndentException {
		return string.substring(offset, offset + length);
	}
	//	行数を得る。
	public int getNumberOfLines() {
		// The tokenizer hands back each "\n" too, so a blank line counts: "a b\n\nc" gives 3.
		StringTokenizer stringTokenizer = new StringTokenizer(string, "\n", true);
		int lines = 1;
		while(stringTokenizer.hasMoreElements()){
			if("\n".equals(stringTokenizer.nextToken())){
				lines++;
			}
		}
		return lines;
	}
	//	指定の行のオフセットを取得
	public int getLineOffset(int line) throws EE2EIndentException {
		int offset = 0;
		int nowLine = 0;
		StringTokenizer stringTokenizer = new StringTokenizer(string, "\n", true);
		// Line 0 or a negative line maps to offset 0 before any token is read, so an empty string
		// with line 0 does not throw.
		if(line <= 0){
			return 0;		//	0を返す
		}
		while(stringTokenizer.hasMoreElements()){
			String work = stringTokenizer.nextToken();
			offset += work.length();
			// Each "\n" ends a line, so the result is the offset just after the line-th "\n";
			// with "ab\n\ncd" and line 2 it is 4, the start of "cd".
			if("\n".equals(work)){
				nowLine++;
			}
			if(line <= nowLine){
				return offset;	//	指定行の位置を返す
			}
		}
		//	〜範囲を超えたエラー〜
		throw new EE2EIndentException("Buffer overflow Exception!!");
	}

	//	ドキュメント全体をセットする
	public void set(String text){
		string = text;
	}
	//	指定の位置に上書きをする
	public void replace(int offset, int length, String text) throws EE2EIndentException{
		// Offsets outside the string make substring throw StringIndexOutOfBoundsException, not the
		// declared EE2EIndentException.
		String before = string.substring(0, offset);
		String after = string.substring(offset + length);
		string = before + text + after;
	}
}
