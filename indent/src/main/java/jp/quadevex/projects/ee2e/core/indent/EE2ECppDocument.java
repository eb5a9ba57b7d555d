/*
 * Contract for one node in a tree of conditional-compilation blocks. createComposite builds the
 * node from a reader, destroyTarget prunes branches for one symbol, getWriter prints the tree and
 * getDefines collects condition texts.
 */
package jp.quadevex.projects.ee2e.core.indent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Writer;
import java.util.Collection;

interface EE2ECppDocument {
	/**
	 * ターゲットの言語に適した、データを取得するメソッドです。
	 * イニシャライザです。
	 */
	public boolean createComposite(BufferedReader reader) throws IOException;
	/**
	 * 対象の定義の範囲を削除するメソッドです。
	 */
	public void destroyTarget(String target, boolean ifOrElse);
	/**
	 * 対象の文字列をWriterに書き出すメソッドです。
	 */
	public void getWriter(Writer writer, boolean isWroteSharp) throws IOException;
	/**
	 * 定義名をコレクションに集めるメソッドです。
	 */
	public void getDefines(Collection collection);
}
