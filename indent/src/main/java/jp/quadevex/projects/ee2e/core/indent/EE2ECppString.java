/*
 * Leaf node for one ordinary source line: it is printed as read with a newline, never reads
 * further input, prunes nothing and adds no define name.
 */
package jp.quadevex.projects.ee2e.core.indent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Writer;
import java.util.Collection;

class EE2ECppString implements EE2ECppDocument {

	//==================================================================
	//	メンバ変数：List系
	//==================================================================

	// 一行分の文字列
	private String myString;

	//==================================================================
	//	メンバ関数：初期化
	//==================================================================
	public EE2ECppString(String myString) {
		this.myString = myString;
	}

	//==================================================================
	//	メンバ関数：EE2ECppDocumentのインタフェース
	//==================================================================

	/**
	 * ターゲット対象となるコード（C++/C#）のデータを取得す。
	 */
	public  boolean createComposite(BufferedReader reader) throws IOException {
		// Returns true so the parent's read loop goes on with the next line, since a plain line
		// owns no further input.
		return true;
	}
	/**
	 * 対象の文字列を、#ここまでの範囲（ネストも）で削除をするメソッドです。
	 * 普通の行では何もしません。
	 */
	public  void destroyTarget(String target, boolean ifOrElse){
	}

	// 対象の文字列をWriterに書き出すメソッドです。
	public  void getWriter(Writer writer, boolean isWroteSharp) throws IOException{
		if(writer == null){
			return;
		}
		// The stored line is written as read, without trimming, so its indentation and comments
		// survive.
		writer.write(myString);
		writer.write("\n");
	}

	/**
	 * 定義名を集めます。普通の行では何もしません。
	 */
	public  void getDefines(Collection collection){
	}
}
