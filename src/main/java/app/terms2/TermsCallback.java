/*
 * A single-method callback that takes a Terms object to open.
 */
package app.terms2;

import com.renretia.unified.nets.entities.term.Terms;

public interface TermsCallback {
    void openTerms(Terms terms);
}
