/*
 * Adds the connector language's keywords to Java syntax coloring and tests identifiers against
 * them. The same static list is registered with the word rule under the Java keyword color and is
 * checked by isIdentifier, so coloring and identifier rejection always agree.
 */
package ui.jasco.editor;

import org.eclipse.jdt.ui.text.IColorManager;
import org.eclipse.jdt.ui.text.IJavaColorConstants;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.text.rules.WordRule;

public class JascoConnectorCodeScanner extends JascoCodeScanner {
	
	/**
	 * Thirteen case-sensitive words; "after", "around" and "before" also appear in the aspect
	 * list.
	 */
	private static String[] jascoConnectorKeywords = { "after",
																			               "around",
																			               "before",
																			               "connector",
																			               "default",
																			               "onevent",
																			               "perall",
																			               "percflow",
																			               "perclass",
																			               "permethod",
																			               "perobject",
				                                                     "traversalconnector",
																			               "visiting"
	 		                                                     };

	/**
	 * The constructor
	 * @param manager
	 * @param store
	 */
	public JascoConnectorCodeScanner(IColorManager manager, IPreferenceStore store) {
		super(manager, store);
	}
	
	/* (non-Javadoc)
	 * @see ui.jasco.editor.JascoCodeScanner#addCodeScannerSpecificKeywords(org.eclipse.jface.text.rules.WordRule)
	 */
	void addCodeScannerSpecificKeywords(WordRule wordrule) {
		// Every connector keyword gets this single Java keyword token.
		Token token = getToken(IJavaColorConstants.JAVA_KEYWORD);
		
		for (int i=0; i<jascoConnectorKeywords.length; i++) {
			wordrule.addWord(jascoConnectorKeywords[i], token);			
		}
	}

	/* (non-Javadoc)
	 * @see ui.jasco.editor.JascoCodeScanner#isIdentifier(java.lang.String)
	 */
	public static boolean isIdentifier(String s) {
		boolean result = true;
		// A word is an identifier only if the base rule accepts it and it equals no keyword. For
		// example, "perclass" is rejected here. Each keyword is compared even after a match, so a
		// null s throws NullPointerException.
		result &= JascoCodeScanner.isIdentifier(s);
		for (int i=0; i<jascoConnectorKeywords.length; i++) {
			result &= !s.equals(jascoConnectorKeywords[i]);			
		}
		return result;
	}
}
