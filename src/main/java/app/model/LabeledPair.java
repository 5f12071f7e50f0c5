package app.model;

/**
 * A value with the label it is listed under.
 */
public class LabeledPair {
    public Object label;
    public Object value;

    public LabeledPair(Object label, Object value) {
        this.label = label;
        this.value = value;
    }
}
