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
		// StringTokenizer splits on any whitespace, not only newlines, so this counts
		// whitespace-separated tokens; "a b\nc" gives 3, and blank lines add nothing.
		StringTokenizer stringTokenizer = new StringTokenizer(string);
		int len = 0;
		while(stringTokenizer.hasMoreElements()){
			stringTokenizer.nextToken();
			len++;
		}
		return len;
	}
	//	指定の行のオフセットを取得
	public int getLineOffset(int line) throws EE2EIndentException {
		int offset = 0;
		int nowLine = 0;
		StringTokenizer stringTokenizer = new StringTokenizer(string);
		// Line 0 or a negative line maps to offset 0 before any token is read, so an empty string
		// with line 0 does not throw.
		if(line <= 0){
			return 0;		//	0を返す
		}
		do{
			String work = stringTokenizer.nextToken();
			nowLine++;
			offset += work.length();
			// The extra 1 counts one delimiter per token, so the result is the offset just after
			// token "line"; with "ab cd" and line 1 it is 3, the start of "cd".
			offset++;
			if(line <= nowLine){
				return offset;	//	指定行の位置を返す
			}
		}while(stringTokenizer.hasMoreElements());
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
		String one = string.substring(0, offset);
		String two = string.substring(offset + length);
		string = one + text + two;
	}
}
