package app.work;

/**
 * A piece of work by id, with the constraints it needs before it may run.
 */
public class WorkSpec {
    public final String id;

    public final Constraints constraints;

    /**
     * Both fields are final and stored as given, with no null check.
     */
    public WorkSpec(String id, Constraints constraints) {
        this.id = id;
        this.constraints = constraints;
    }
}
