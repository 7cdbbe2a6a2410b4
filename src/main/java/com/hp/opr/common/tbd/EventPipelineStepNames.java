package com.hp.opr.common.tbd;

/**
 * The event correlation pipeline step names. String constants for step names are
 * defined. Each step is processing specific Event over the whole pipeline. Every
 * Event is traveling over the whole pipeline, from the inlet to the outlet. Each
 * step is responsible for an action applied on an Event. Below is the list of the
 * steps with short description and some useful information:
 * 
 * EPI_PIPELINE_ENTRY - receives event from the inlet( external part of the system )
 * EPI_PIPELINE_EXIT - sends the event to the outlet( external part of the system)
 * EPI_PIPELINE_RESOLUTION_COMPLETED - updates the state of the Phi.
 *  
 * CI_RESOLVER_STEP - Resolves the CI references of the Event, if there are any.
 * ETI_RESOLVER_BY_HINT - Resolves the ETI by hint, if there is.
 * ETI_RESOLVER_BY_RULE - Resolves the ETI by rules.
 * 
 * IMDB_STORE - Store the event in the In-Memory-DB.
 * PAIRWISE_CORRELATION - Applies pairwise correlation process on the event.
 * DEDUPLICATION - returns event if it should be closed
 * USER_GROUP_RESOLVER - identifies the operator group for processing
 * EVENT_FORWARDER - Forward the Event to some subsystem, if configured
 * EPI_POST_STORE - Calculates and sets the metric output listed above for metric collection
 * 
 *
 */
public final class EventPipelineStepNames
{
  /**
   * Holds constants only and is never instantiated.
   */
  private EventPipelineStepNames()
  {}
  /**
   * PipelineStep EPI_PIPELINE_ENTRY processes the outlet data: - Event - all of
   * the Event data handled by event correlation, including the ETI and CI
   * references.
   */
  public static final String EPI_PIPELINE_ENTRY = "PipelineEntry";

  /**
   * PipelineStep EPI_PIPELINE_EXIT sends the event to the outlet, inlet type is
   * EventFromEpiEvent - this way the inbound side is simple for all
   * implementations: we always have an Event type plus optional downtime info.
   */
  public static final String EPI_PIPELINE_EXIT = "PipelineExit";

  /**
   * PipelineStep EPI_PIPELINE_RESOLUTION_COMPLETED receives the event from the
   * inlet, also it performs the state change from NEW to DEDUPLICATED_NEW
   * transaction.
   */
  public static final String EPI_PIPELINE_RESOLUTION_COMPLETED = "ResolutionCompleted";

  /**
   * PipelineStep CI_RESOLVER_STEP resolves the CI references of the Event, if
   * there are any. This is another specialization of the
   * ProcessCompletion<Event> : ProcessCompletion<CiResolutionInput>.
   */
  public static final String CI_RESOLVER_STEP = "CIResolver";

  /**
   * PipelineStep ETI_RESOLVER_BY_HINT resolves the ETI by hint.
   */
  public static final String ETI_RESOLVER_BY_HINT = "EtiResolverByHint";
  
  /**
   * PipelineStep ETI_RESOLVER_BY_RULE resolves the ETI by rules. This is a
   * specialization of the ProcessCompletion<Event> :
   * ProcessCompletion<EtiResolutionInput>.
   */
  public static final String ETI_RESOLVER_BY_RULE = "EtiResolverByRule";

  /**
   * PipelineStep IMDB_STORE receives the event to store it in the Imdb.
   */
  public static final String IMDB_STORE = "IMDBStore";

  /**
   * PipelineStep PAIRWISE_CORRELATION processes the output of the previous step:
   * list of events among to apply the correlation process. If some event should
   * be due to this process then it can perform the AND\OR topology relations
   * update, depends on the event type of the event that should be juged,
   * specified explicitly in correlation process parameters. After the input
   * events is over, and the juged event is added to the closing list, it updates
   * the event state from DEDUPLICATED_NEW to EPI_DEDUPLICATED.
   */
  public static final String PAIRWISE_CORRELATION = "PairwiseCorrelation";

  /**
   * PipelineStep DEDUPLICATION receives the event to process the juged event
   * state in a list of events among that could be due. The output is also a list
   * of events - this is the final state for any event that was moved to
   * DEDUPLICATED_NEW state and is now moved to CLOSED. After the input events
   * state is changed to CLOSED, it also removes scenarios instances in a
   * terminated state.
   */
  public static final String DEDUPLICATION = "Deduplication";

  /**
   * PipelineStep USER_GROUP_RESOLVER receives the event to put it in an
   * operator's group queues and do other related stuff.
   */
  public static final String USER_GROUP_RESOLVER = "UserGroupResolver";

  /**
   * PipelineStep EVENT_FORWARDER received the event for further dispatching to
   * some sub-system, if configured.
   */
  public static final String EVENT_FORWARDER = "EventForwarder";

  /**
   * PipelineStep EPI_POST_STORE calculates and sets the output for metric
   * collection
   */
  public static final String EPI_POST_STORE = "EpiPostStore";
  
  /**
   * The string values, not the constant names, are the step names. Renaming a constant keeps the
   * step name the same, but editing a value changes it. For example, DOWNTIME_RESOLVER's value is
   * "DowntimeProvider".
   */
  public static final String TOPO_CORRELATION = "TopoCorrelation";

  /** This step changes event for event upon CI CMDB reload. */
  public static final String DOWNTIME_RESOLVER = "DowntimeProvider";

  /** This step replace macrovariables present in custom attributes and ETI Title. */
  public static final String CI_VARIABLE_REPLACER = "CiVariableReplacer";
  
  /**
   * The constants from here on have no description. Their values follow the same naming style as
   * the documented steps above.
   */
  public static final String PRIORITY_RESOLVER = "PriorityResolver";
  
  public static final String EVENT_NOTIFICATION = "EventNotification";

  public static final String EVENT_STORE = "EventStore";
  
  public static final String LAUNCH_AUTO_RUNBOOK = "AutomaticRunbookLaunch";
  
  public static final String TIMEBASED_AUTOMATION = "TimeBasedAutomation";
  
  public static final String STREAM_CORRELATION = "EventStreamCorrelation";
  
  public static final String EVENT_SUPPRESSION = "EventSuppression";
  
}
