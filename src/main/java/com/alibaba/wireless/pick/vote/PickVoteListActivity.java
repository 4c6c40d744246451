package com.alibaba.wireless.pick.vote;

import com.alibaba.wireless.cybertron.bundle.CybertronActivity;

/**
 * The vote list of a feed: the Cybertron page named by the "URL" extra.
 */
public class PickVoteListActivity extends CybertronActivity {
}
