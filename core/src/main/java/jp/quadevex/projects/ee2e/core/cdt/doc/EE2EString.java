/*
 * A plain, non-directive line in the tree built by EE2ESharp. It reads nothing when built, ignores
 * pruning and name collection, and writes its text plus a newline whatever showFlag is.
 */
package jp.quadevex.projects.ee2e.core.cdt.doc;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Writer;
import java.util.Collection;

class EE2EString  implements EE2EDocument {
    private String myString;

    public EE2EString(String body) {
        myString = body;
    }

    public boolean createComposite(BufferedReader reader) throws IOException {
        return true;
    }

    /**
     * 指定された名前のインスタンスの削除。
     */
    public void destroyTarget(String name, boolean ifOrElse) {
    }

    /**
     * 文字列化。
     *
     */
    public void getWriter(Writer writer, boolean showFlag) throws IOException {
        if( writer == null) return;

        writer.write(myString);
        writer.write("\n");
    }

    public void getDefines(Collection treeList) {
    }
}
