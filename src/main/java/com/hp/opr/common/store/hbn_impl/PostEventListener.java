package com.hp.opr.common.store.hbn_impl;

import org.hibernate.event.PostCollectionRecreateEventListener;
import org.hibernate.event.PostCollectionRemoveEventListener;
import org.hibernate.event.PostCollectionUpdateEventListener;
import org.hibernate.event.PostDeleteEventListener;
import org.hibernate.event.PostInsertEventListener;
import org.hibernate.event.PostUpdateEventListener;

/**
 * A combination of post event listener that will be registered as a single listener for the hibernate architecture.
 * 
 */
public interface PostEventListener extends PostUpdateEventListener, PostInsertEventListener, PostDeleteEventListener, PostCollectionRecreateEventListener,
        PostCollectionRemoveEventListener, PostCollectionUpdateEventListener {
}
