// Stand-in for the constraint solver's variable: its name and its goal strengths.
package androidx.constraintlayout.core;

public class SolverVariable {
    public final float[] goalStrengthVector = new float[9];
    private final String name;

    public SolverVariable(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
