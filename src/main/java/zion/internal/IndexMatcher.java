package zion.internal;

public final class IndexMatcher implements TextMatcher {
    public int matchStart = -1;
    public int matchEnd = -1;
    public final int target;

    public IndexMatcher(int target) {
        this.target = target;
    }

    @Override
    public final boolean accept(CharSequence charSequence, int start, int end, CodepointTable codepointTable) {
        int i3 = this.target;
        if (start <= i3 && i3 < end) {
            this.matchStart = start;
            this.matchEnd = end;
            return false;
        }
        return end <= i3;
    }

    @Override
    public final Object getResult() {
        return this;
    }
}
