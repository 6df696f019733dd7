package ui.jasco.editor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.core.JavaConventions;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.internal.ui.text.AbstractJavaScanner;
import org.eclipse.jdt.internal.ui.text.JavaWordDetector;
import org.eclipse.jdt.internal.ui.text.java.JavaCodeScanner;
import org.eclipse.jdt.ui.text.IColorManager;
import org.eclipse.jdt.ui.text.IJavaColorConstants;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.text.rules.WordRule;

/**
 * Code scanner of the JAsCo editors. The Java code scanner splits and colours the code; a word
 * that the word rule holds, filled by addCodeScannerSpecificKeywords, takes the rule's token.
 */
public class JascoCodeScanner extends AbstractJavaScanner {

	private final JavaCodeScanner javaCodeScanner;
	private IDocument document;
	private int tokenOffset;
	private int tokenLength;

	/**
	 * The constructor
	 * @param manager
	 * @param store
	 */
	public JascoCodeScanner(IColorManager manager, IPreferenceStore store) {
		super(manager, store);
		javaCodeScanner = new JavaCodeScanner(manager, store);
		initialize();
	}

	protected String[] getTokenProperties() {
		return new String[] { IJavaColorConstants.JAVA_KEYWORD };
	}

	protected List<IRule> createRules() {
		WordRule wordrule = new WordRule(new JavaWordDetector(), Token.UNDEFINED);
		addCodeScannerSpecificKeywords(wordrule);
		List<IRule> rules = new ArrayList<IRule>();
		rules.add(wordrule);
		return rules;
	}

	/**
	 * Adds the keywords of a JAsCo file kind; the base scanner adds none.
	 * @param wordrule
	 */
	void addCodeScannerSpecificKeywords(WordRule wordrule) {
	}

	public void setRange(IDocument document, int offset, int length) {
		this.document = document;
		javaCodeScanner.setRange(document, offset, length);
	}

	public IToken nextToken() {
		IToken token = javaCodeScanner.nextToken();
		tokenOffset = javaCodeScanner.getTokenOffset();
		tokenLength = javaCodeScanner.getTokenLength();
		if (!token.isEOF()) {
			// The word rule runs over the Java token alone and replaces it only when it holds all of it.
			super.setRange(document, tokenOffset, tokenLength);
			IToken word = super.nextToken();
			if (word != fDefaultReturnToken && super.getTokenLength() == tokenLength) {
				token = word;
			}
		}
		return token;
	}

	public int getTokenOffset() {
		return tokenOffset;
	}

	public int getTokenLength() {
		return tokenLength;
	}

	/**
	 * Whether s is a valid Java identifier that is not a Java keyword.
	 */
	public static boolean isIdentifier(String s) {
		return JavaConventions.validateIdentifier(s, JavaCore.VERSION_17, JavaCore.VERSION_17).isOK();
	}
}
