/*
 * Registers the Makefile factory whenever this action contributor is built.
 */
package jp.quadevex.projects.ee2e.core.cdt;

import jp.quadevex.projects.ee2e.core.EE2EDebug;
import jp.quadevex.projects.ee2e.core.cf.EE2EGetFactory;
import jp.quadevex.projects.ee2e.core.editors.EE2ETextEditorActionContributor;

/*
 * @see org.eclipse.ui.IEditorActionBarContributor
 * @see EE2ETextEditorActionContributor
 */
public class EE2EMakeEditorActionContributor
        extends EE2ETextEditorActionContributor
{
	/**
	 * Constructor for EE2EMakeEditorActionContributor
	 */
	public EE2EMakeEditorActionContributor() {
            super();
            EE2EDebug.printf(3, "EE2EJavaEditorActionContributor start!"); //$NON-NLS-1$
            // Each construction hands a new EE2ECFMake to the shared factory from
            // EE2EGetFactory.get(), after super() has run.
            EE2EGetFactory.get().setEE2ECFOtherDistributors(new EE2ECFMake());
        }
}
