/*
 * Text-buffer contract used by indenting code: character and range reads, a line count and
 * line-start offsets, and whole or partial replacement of the text.
 */
package jp.quadevex.projects.ee2e.core.indent;

public interface EE2EDocument {
	//	キャラクタの長さを得る。
	public int getLength();
	//	指定の位置からキャラクタを得る。
	public char getChar(int offset) throws EE2EIndentException;
	//	ドキュメント全体を得る。
	public String get();
	//	指定の区域を得る。
	public String get(int offset,int length) throws EE2EIndentException;
	//	行数を得る。
	public int getNumberOfLines();
	//	指定の行のオフセットを取得
	public int getLineOffset(int line) throws EE2EIndentException;

	//	ドキュメント全体をセットする
	public void set(String text);
	//	指定の位置に上書きをする
	public void replace(int offset,int length, String text) throws EE2EIndentException;
}
