// Stand-in for the ad SDK (com.bytedance.sdk.openadsdk): not the real SDK, it serves placeholder
// ads on this machine only.
package com.bytedance.sdk.openadsdk;

import java.util.ArrayList;
import java.util.List;

/** One reason a user can give for not liking an ad; it may hold second-level options. */
public final class FilterWord {
    private final String id;
    private final String name;
    private final List<FilterWord> options = new ArrayList<>();

    public FilterWord(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<FilterWord> getOptions() {
        return options;
    }

    public boolean hasSecondOptions() {
        return !options.isEmpty();
    }

    @Override
    public String toString() {
        return "FilterWord(" + id + ", " + name + ")";
    }
}
