package jp.quadevex.projects.ee2e.core.scratch;

public class EE2EMessageView extends EE2EScratchView {


    protected String getScratchTitle() {
    	return "EE2E Message";
    }
    
    public void append(String string) {
    	// Does nothing until the text widget exists or when there is nothing to add.
    	if (getText() == null) return;
    	if (string == null) return;

    	// The first append after clearOnNextAppend is set clears the old text and restores the
    	// title, so each batch of output starts fresh.
    	if (clearOnNextAppend == true) {
    		getText().setText("");
    		setPartName(getScratchTitle());
    		clearOnNextAppend = false;
    	}
    	
        getText().append(string);
    }
    
    private boolean clearOnNextAppend = false;
}
