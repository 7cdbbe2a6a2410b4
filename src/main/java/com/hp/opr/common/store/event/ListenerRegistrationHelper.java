/*
 * Adds one listener to one of Hibernate's listener arrays in an EventListeners configuration, with
 * one method per event kind. Each method copies the current array into a list and appends the
 * listener only if no equal one is present. It then writes a new array back, so repeated calls add
 * no duplicates and existing listeners stay ahead of the new one. A null listener leaves the
 * configuration untouched. Update, insert and delete listeners go into the post-commit arrays,
 * while the three collection listeners go into the post-collection arrays.
 */
package com.hp.opr.common.store.event;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.hibernate.event.EventListeners;
import org.hibernate.event.PostCollectionRecreateEventListener;
import org.hibernate.event.PostCollectionRemoveEventListener;
import org.hibernate.event.PostCollectionUpdateEventListener;
import org.hibernate.event.PostDeleteEventListener;
import org.hibernate.event.PostInsertEventListener;
import org.hibernate.event.PostUpdateEventListener;

public final class ListenerRegistrationHelper 
{
	/**
	 * Not instantiable; only static methods are offered.
	 */
	private ListenerRegistrationHelper() 
	{
	}

	/**
	 * Example: array [A, B] and listener C give [A, B, C]; a second call with C leaves [A, B, C].
	 */
	public static void registerForPostUpdateEvents(EventListeners eventListeners, PostUpdateEventListener postUpdateEventListener) 
	{
		if (postUpdateEventListener == null) 
		{
			return;
		}
		// The ArrayList copy is needed because Arrays.asList is a fixed-size view, and its add
		// would throw UnsupportedOperationException.
		List<PostUpdateEventListener> postUpdateListeners = new ArrayList<PostUpdateEventListener>(Arrays.asList(eventListeners.getPostCommitUpdateEventListeners()));
		// contains uses equals, so a different but equal listener counts as already present.
		if (!postUpdateListeners.contains(postUpdateEventListener))
		{
			postUpdateListeners.add(postUpdateEventListener);
			// A zero-length typed array makes toArray return a new array of the element type the
			// setter needs.
			PostUpdateEventListener[] listenersAsArray = postUpdateListeners.toArray(new PostUpdateEventListener[0]);
			// Replaces the whole array instead of changing the old one.
			eventListeners.setPostCommitUpdateEventListeners(listenersAsArray);
		}
	}
	
	/**
	 * Same steps as registerForPostUpdateEvents, on the post-commit insert array.
	 */
	public static void registerForPostInsertEvents(EventListeners eventListeners, PostInsertEventListener postInsertEventListener) 
	{
		if (postInsertEventListener == null)
		{
			return;
		}
		List<PostInsertEventListener> postInsertListeners = new ArrayList<PostInsertEventListener>(Arrays.asList(eventListeners.getPostCommitInsertEventListeners()));
		if (!postInsertListeners.contains(postInsertEventListener))
		{
			postInsertListeners.add(postInsertEventListener);
			PostInsertEventListener[] listenersAsArray = postInsertListeners.toArray(new PostInsertEventListener[0]);
			eventListeners.setPostCommitInsertEventListeners(listenersAsArray);
		}
	}
	
	/**
	 * Same steps, on the post-commit delete array.
	 */
	public static void registerForPostDeleteEvents(EventListeners eventListeners, PostDeleteEventListener postDeleteEventListener)
	{
		if (postDeleteEventListener == null)
		{
			return;
		}
		List<PostDeleteEventListener> postDeleteListeners = new ArrayList<PostDeleteEventListener>(Arrays.asList(eventListeners.getPostCommitDeleteEventListeners()));
		if (!postDeleteListeners.contains(postDeleteEventListener))
		{
			postDeleteListeners.add(postDeleteEventListener);
			PostDeleteEventListener[] listenersAsArray = postDeleteListeners.toArray(new PostDeleteEventListener[0]);
			eventListeners.setPostCommitDeleteEventListeners(listenersAsArray);
		}
	}
	
	/**
	 * Same copy, check and write-back, on the post-collection recreate array rather than a
	 * post-commit one.
	 */
	public static void registerForPostCollectionRecreateEvens(EventListeners eventListeners, PostCollectionRecreateEventListener postCollRecrEvtListener)
	{
		if (postCollRecrEvtListener == null)
		{
			return;
		}
		PostCollectionRecreateEventListener[] recrEvtListeners = eventListeners.getPostCollectionRecreateEventListeners();
		List<PostCollectionRecreateEventListener> postCollectionRecreateEventListeners = new ArrayList<PostCollectionRecreateEventListener>(Arrays.asList(recrEvtListeners));
		if (!postCollectionRecreateEventListeners.contains(postCollRecrEvtListener))
		{
			postCollectionRecreateEventListeners.add(postCollRecrEvtListener);
			PostCollectionRecreateEventListener[] listenersAsArray = postCollectionRecreateEventListeners.toArray(new PostCollectionRecreateEventListener[0]);
			eventListeners.setPostCollectionRecreateEventListeners(listenersAsArray);
		}		
	}
	
	/**
	 * Same steps, on the post-collection remove array.
	 */
	public static void registerForPostCollectionRemoveEvens(EventListeners eventListeners, PostCollectionRemoveEventListener postCollRmEvtListener)
	{
		if (postCollRmEvtListener == null)
		{
			return;
		}
		PostCollectionRemoveEventListener[] rmEvtListeners = eventListeners.getPostCollectionRemoveEventListeners();
		List<PostCollectionRemoveEventListener> postCollectionRemoveEventListeners = new ArrayList<PostCollectionRemoveEventListener>(Arrays.asList(rmEvtListeners));
		if (!postCollectionRemoveEventListeners.contains(postCollRmEvtListener))
		{
			postCollectionRemoveEventListeners.add(postCollRmEvtListener);
			PostCollectionRemoveEventListener[] listenersAsArray = postCollectionRemoveEventListeners.toArray(new PostCollectionRemoveEventListener[0]);
			eventListeners.setPostCollectionRemoveEventListeners(listenersAsArray);
		}		
	}
	
	/**
	 * Same steps, on the post-collection update array.
	 */
	public static void registerForPostCollectionUpadteEvens(EventListeners eventListeners, PostCollectionUpdateEventListener postCollUpdEvtListener)
	{
		if (postCollUpdEvtListener == null)
		{
			return;
		}
		PostCollectionUpdateEventListener[] updEvtListeners = eventListeners.getPostCollectionUpdateEventListeners();
		List<PostCollectionUpdateEventListener> postCollectionUpdateEventListeners = new ArrayList<PostCollectionUpdateEventListener>(Arrays.asList(updEvtListeners));
		if (!postCollectionUpdateEventListeners.contains(postCollUpdEvtListener))
		{
			postCollectionUpdateEventListeners.add(postCollUpdEvtListener);
			PostCollectionUpdateEventListener[] listenersAsArray = postCollectionUpdateEventListeners.toArray(new PostCollectionUpdateEventListener[0]);
			eventListeners.setPostCollectionUpdateEventListeners(listenersAsArray);
		}
		
	}
}
