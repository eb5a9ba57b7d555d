/*
 * Contract for nodes of a line tree split by #if-style directives: each node is built from a
 * reader, pruned by condition name, written back out, and asked for condition names.
 */
package jp.quadevex.projects.ee2e.core.cdt.doc;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Writer;
import java.util.Collection;

interface EE2EDocument {
    /**
     * リーダーから読み込んでツリーを構築する。
     */
    public boolean createComposite(BufferedReader reader) throws IOException;

    /**
     * 指定された名前のインスタンスの削除。
     */
    public void destroyTarget(String name, boolean ifOrElse);

    public void getWriter(Writer writer, boolean showFlag) throws IOException;

    /**
     * ツリー内部にある define をコレクションオブジェクトに追加する。
     *
     * @param treeList 追加させたいコレクションオブジェクト
     */
    public void getDefines(Collection treeList);
}
