package com.android.zghjb.workenum.inter;

public interface ClickAddFollowListener {
    /**
     * tag 0 follows, tag 1 unfollows; position is the list row, handed back to the result.
     */
    void onClickAddFollow(int mediaID, int tag, int position);
}
