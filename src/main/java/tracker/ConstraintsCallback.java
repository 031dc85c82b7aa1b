/*
 * Receives lists of work spec IDs whose constraints became met or unmet.
 */
package tracker;

import java.util.List;

public interface ConstraintsCallback {


    void onConstraintsNotMet(List<String> workSpecIds);


    void onConstraintsMet(List<String> workSpecIds);
}
