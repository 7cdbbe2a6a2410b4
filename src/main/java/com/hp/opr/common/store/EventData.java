package com.hp.opr.common.store;

import com.hp.opr.common.model.Annotation;
import com.hp.opr.common.model.Event;
import com.hp.opr.common.model.PotentialCorrelation;
import com.hp.opr.common.model.historyline.HistoryLine;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

/**
 * XStream uses "eventData" as the element name, provided the annotations are processed.
 */
@XStreamAlias("eventData")
public class EventData {

	/**
	 * Final, so the event is fixed at construction; only the lists can be replaced later.
	 */
	@XStreamAlias("event") private final Event m_event;
	@XStreamAlias("annotations") private List<Annotation> m_annotations;
	@XStreamAlias("historyLines") private List<HistoryLine> m_historyLines;
	/**
	 * No constructor sets this field, so it stays null until setPotentialCorrelations is called.
	 */
	@XStreamAlias("potentialCorrelations") private List<PotentialCorrelation> m_potentialCorrelations;
	
	/**
	 * Constructs a new EventData-object using the given event, annotations and history lines
	 */
	public EventData(Event event, List<Annotation> annotations, List<HistoryLine> historyLines){
		m_event = event;
		m_annotations = annotations;
		// The lists are stored as given, not copied, so the caller's later changes show through.
		m_historyLines = historyLines;
	}
	
	/**
	 * Constructs a new EventData-object using only the given event, annotations and history lines will be null
	 */
	public EventData(Event event){
		// Annotations, history lines and potential correlations all stay null here.
		m_event = event;
	}
	
	/**
	 * Returns the Event associated with this eventData
	 */
	public Event getEvent() {
		return m_event;
	}
	
	/**
	 * Returns the Annotations associated with this eventData
	 */
	public List<Annotation> getAnnotations() {
		// Returns the stored list itself, or null if it was never set.
		return m_annotations;
	}

	/**
	 * Returns the HistoryLines associated with this eventData
	 */
	public List<HistoryLine> getHistoryLines() {
		return m_historyLines;
	}

	/**
	 * Setting history lines
	 */
	public void setHistoryLines(List<HistoryLine> historyLines) {
		m_historyLines = historyLines;
	}

	/**
	 * Setting annotations
	 */
	public void setAnnotations(List<Annotation> annotations) {
		m_annotations = annotations;
	}

	/**
	 * Returns the Potentional Correlations associated with this eventData
	 */
	public List<PotentialCorrelation> getPotentialCorrelations() {
		return m_potentialCorrelations;
	}

	/**
	 * Setting potentional correlations
	 */
	public void setPotentialCorrelations(List<PotentialCorrelation> potentialCorrelations) {
		m_potentialCorrelations = potentialCorrelations;
	}
}
