package model;

// Stand-in for androidx.work's WorkGenerationalId: a work spec id and its generation.
public final class WorkId {
    public final String workSpecId;
    public final int generation;

    public WorkId(String workSpecId, int generation) {
        this.workSpecId = workSpecId;
        this.generation = generation;
    }
}
