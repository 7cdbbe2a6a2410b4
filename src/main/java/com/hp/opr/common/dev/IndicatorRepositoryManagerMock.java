/*
 * Keeps indicators in memory per customer id and serves them through the IndicatorRepositoryMgr
 * interface. Writes go into per-customer maps keyed by indicator id. Each write then notifies the
 * listeners registered for that customer with the action "new", "update" or "delete" and the
 * affected ids. Reads merge customer 0's indicators with the requested customer's, which override
 * them by id. They then keep indicators whose CI type matches the requested type or one of its
 * base types, the more specific type winning by name. Maps and listener sets are created on first
 * access, including by reads.
 */
package com.hp.opr.common.dev;

import com.hp.opr.cmdb.api.TypeManager;
import com.hp.opr.cmdb.api.UcmdbType;
import com.hp.opr.common.indicator.IndicatorRepoChangeProvider;
import com.mercury.topaz.bac.new_repositories.backend.impl.ApplicationType;
import com.mercury.topaz.bac.new_repositories.backend.impl.indicator.IndicatorRepositoryConverter;
import com.mercury.topaz.bac.new_repositories.backend.impl.indicator.IndicatorRepositoryMgr;
import com.mercury.topaz.bac.repositories.backend.impl.IRepositoryChangeListener;
import com.mercury.topaz.bac.repositories.shared.entities.indicator.EventTypeIndicator;
import com.mercury.topaz.bac.repositories.shared.entities.indicator.HealthIndicator;
import com.mercury.topaz.bac.repositories.shared.entities.indicator.Indicator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class IndicatorRepositoryManagerMock extends IndicatorRepositoryMgr implements IndicatorRepoChangeProvider {

    /**
     * Optional; when unset, lookups use a type built from the requested name alone instead of one
     * resolved by the type manager.
     */
    private TypeManager m_typeManager = null;

    /**
     * Customer id to that customer's indicators keyed by indicator id; customer 0 holds entries
     * every customer sees through getElementsForCustomerAndApplication.
     */
    private final Map<Integer, Map<String, Indicator>> m_customerMaps = new HashMap<Integer, Map<String, Indicator>>();
	/**
	 * Customer id to the listeners that handleChanges notifies for that customer only.
	 */
	private final Map<Integer, Set<IRepositoryChangeListener>> m_customerListeners = new HashMap<Integer, Set<IRepositoryChangeListener>>();

	public void setTypeManager(TypeManager typeMgr) {
		m_typeManager = typeMgr;
	}

	/**
	 * Creates and stores an empty map on first access, so even read-only lookups for a new
	 * customer id add an entry to m_customerMaps.
	 */
	private Map<String, Indicator> getCustomerMap(int customerId) {
		Map<String, Indicator> customerMap = m_customerMaps.get(customerId);
		if (customerMap == null) {
			customerMap = new HashMap<String, Indicator>();
			m_customerMaps.put(customerId, customerMap);
		}
		return customerMap;
	}

	private Set<IRepositoryChangeListener> getCustomerListeners(int customerId) {
		Set<IRepositoryChangeListener> customerListeners = m_customerListeners
				.get(customerId);
		if (customerListeners == null) {
			customerListeners = new HashSet<IRepositoryChangeListener>();
			m_customerListeners.put(customerId, customerListeners);
		}
		return customerListeners;
	}

	/**
	 * Map.put returns the previous value, so a null result marks a new id and anything else an
	 * update; listeners get a one-element id list.
	 */
	@Override
	public void addOrUpdateEntityByCustomer(Indicator entity, int customerId) {
		String action;
		if (getCustomerMap(customerId).put(entity.getId(), entity) == null) {
			action = "new";
		} else {
			action = "update";
		}

		List<String> ids = new ArrayList<String>(1);
		ids.add(entity.getId());

		handleChanges(customerId, action, ids);
	}
	
	
	 /**
	  * Splits ids into new and replaced by the same put test and sends at most two notifications,
	  * new ones first. If one id appears twice in the list, the first copy counts as added and the
	  * second as updated, and the later object stays stored.
	  */
	 @Override
	    public void addIndicators(Integer customerId, List<Indicator> indicators) {
	        List<String> addedIds = new ArrayList<String>();
	        List<String> updatedIds = new ArrayList<String>();
	        for (Indicator i : indicators) {
	            String id = i.getId();
	            if (getCustomerMap(customerId).put(id, i) == null) {
	                addedIds.add(id);
	            } else {
	                updatedIds.add(id);
	            }
	        }

	        if (!addedIds.isEmpty()) {
	            handleChanges(customerId, "new", addedIds);
	        }

	        if (!updatedIds.isEmpty()) {
	            handleChanges(customerId, "update", updatedIds);
	        }
	    }

	/**
	 * Same lookup as getIndicators, with no extra filtering applied.
	 */
	public <E extends Indicator> List<E> getNotDerivedIndicators(
			Integer customerId, String ciType, Boolean isHealthIndicator,
			ApplicationType appType) {
		return getIndicators(customerId, ciType, isHealthIndicator, appType);
	}

	/**
	 * Returns null, not an empty list, when ciType is null or when neither customer 0 nor this
	 * customer holds an indicator for the application; callers below check for that null.
	 */
	protected <E extends Indicator> List<E> getIndicators(Integer customerId,
			String ciType, Boolean isHealthIndicator, ApplicationType appType) {
		 
        if (ciType == null) {
            return null;
        }

        Map<String, Indicator> customerEntities = getElementsForCustomerAndApplication(customerId, appType);
        if (customerEntities == null || customerEntities.isEmpty()) {
            return null;
        }

        Collection<Indicator> customerIndicators = customerEntities.values();
        List<E> indicators = new ArrayList<E>();

        UcmdbType type;
		// A type manager, if set, resolves the type so that its base types can be walked.
		if (m_typeManager != null) {
			type = m_typeManager.getType(ciType);
		} else {
			type = new UcmdbType(ciType, ciType);
		}

        // walk up the type hierarchy; names found on a more specific type win
        List<String> indicatorNameAdded = new ArrayList<String>();
        // Each pass takes indicators whose CI type id equals the current type's name and whose
        // name is not yet taken. So an indicator named CPU on a derived type hides one named CPU
        // on its base type. A null isHealthIndicator accepts both kinds.
        while (type != null) {
            for (Indicator indicator : customerIndicators) {
                if (indicator.getCiTypeId().equals(type.getName()) &&
                        !indicatorNameAdded.contains(indicator.getName()) &&
                        (isHealthIndicator == null || isHealthIndicator.equals(indicator.isHealthIndicator()))) {
                    // This sets the display name on the stored indicator object itself, so the
                    // change persists in the map.
                    indicator.setCiTypeDisplayName(type.getDisplayName());
                    indicators.add((E) indicator);
                    indicatorNameAdded.add(indicator.getName());
                }
            }
            type = type.getBaseType();
        }

        return indicators;
    }

    /**
     * Keeps only results flagged as health indicators, and returns an empty list, never null, when
     * the lookup finds nothing.
     */
    public List<HealthIndicator>
	getHealthIndicators(Integer customerId, String ciType) {
		List<HealthIndicator> his = new ArrayList<HealthIndicator>();
		List<Indicator> indicators = getIndicators(customerId, ciType, null,
				null);
		if (indicators != null) {
			for (Indicator i : indicators) {
				if (i.isHealthIndicator()) {
					his.add((HealthIndicator) i);
				}
			}
		}

		return his;
	}

	/**
	 * Mirror of getHealthIndicators for indicators not flagged as health indicators.
	 */
	public List<EventTypeIndicator>
	getEventTypeIndicators(Integer customerId, String ciType) {
		List<EventTypeIndicator> etis = new ArrayList<EventTypeIndicator>();
		List<Indicator> indicators = getIndicators(customerId, ciType, null,
				null);
		if (indicators != null) {
			for (Indicator i : indicators) {
				if (!i.isHealthIndicator()) {
					etis.add((EventTypeIndicator) i);
				}
			}
		}

		return etis;
	}

	/**
	 * Returns the first name match in lookup order, which is the one defined on the most specific
	 * type in the hierarchy.
	 */
	@Override
	public Indicator getIndicator(Integer customerId, String ciType,
			String entityName) {
		List<Indicator> indicators = getIndicators(customerId, ciType, null,
				null);
		if (indicators != null) {
			for (Indicator i : indicators) {
				if (i.getName().equals(entityName)) {
			return i;
        }
    }
		}
		return null;
	}

	@Deprecated
	public void cleanEntitiesByCustId(Integer customerId) {
		// A customer never seen has no map, so there is nothing to clean.
		Map<String, Indicator> customerMap = m_customerMaps.get(customerId);
		if (customerMap == null) {
			return;
		}
		// Ids are copied before clear, because the keySet is a view that clear would empty before
		// listeners are told.
		ArrayList<String> deletedIds = new ArrayList<String>();
		deletedIds.addAll(customerMap.keySet());
		customerMap.clear();

		if (!deletedIds.isEmpty()) {
			handleChanges(customerId, "delete", deletedIds);
		}
	}

	/**
	 * Returns false only when the customer has no map yet; otherwise it returns true, even if none
	 * of the ids existed. Only ids actually removed are reported as deleted.
	 */
	@Override
	public boolean deleteEntities(String[] entityIds, Integer customerId) {
		Map<String, Indicator> customerMap = m_customerMaps.get(customerId);
		List<String> deletedIds = new ArrayList<String>();
		if (customerMap == null) {
			return false;
		}
		for (String id : entityIds) {
			if (customerMap.remove(id) != null) {
				deletedIds.add(id);
			}
		}

		if (!deletedIds.isEmpty()) {
			handleChanges(customerId, "delete", deletedIds);
		}

		return true;
	}

	/**
	 * Unlike getEntity, this goes through the superclass lookup rather than the in-memory maps.
	 */
	@Override
	public Indicator getIndicator(Integer customerId, String entityId) {
		return (Indicator) super.getActualEntity(customerId, entityId);
	}

	public Map<String, Indicator>
	getElementsForCustomerAndApplication(int customerId,
			ApplicationType appType) {
		
		// Customer 0's entries go in first, then this customer's, so an id in both resolves to the
		// customer's object. For example, ids a and b under customer 0 plus a under customer 7
		// give customer 7's a and customer 0's b. A null appType keeps every indicator.
		Map<String, Indicator> resultMap = new HashMap<String,Indicator>();
		
		// get all out of pack
		for (Indicator i : getCustomerMap(0).values()) {
			if (appType != null && !i.isRelatedToApplication(appType)) {
				continue;
			}
			resultMap.put(i.getId(), i);
        }

		// override with customer definitions
		for (Indicator i : getCustomerMap(customerId).values()) {
			if (appType != null && !i.isRelatedToApplication(appType)) {
				continue;
			}
			resultMap.put(i.getId(), i);
        }

		return resultMap;
    }

	/**
	 * Looks only in this customer's own map, without falling back to customer 0, and creates an
	 * empty map for an unseen id.
	 */
	@Override
	public Indicator getEntity(Integer customerId, String entityId) {
		return getCustomerMap(customerId).get(entityId);
	}

	/**
	 * Every call throws; exportEntity is the method here that produces XML.
	 */
	@Override
	public String getEntityAsXML(Indicator entity) {
		throw new IllegalStateException("not implemented");
	}

	public String getEntityName() {
		return "?";
	}

	/**
	 * Returns false when an equal listener is already in the set, as HashSet.add does.
	 */
	@Override
	public boolean registerChangeListener(IRepositoryChangeListener listener,
			Integer customerId) {
		return getCustomerListeners(customerId).add(listener);
    }

	@Override
	public boolean unregisterChangeListener(IRepositoryChangeListener listener,
			Integer customerId) {
		return getCustomerListeners(customerId).remove(listener);
    }

    /**
     * Only the listeners of the given customer id are notified, so customer 0's listeners hear
     * nothing about other customers' changes.
     */
    private void handleChanges(int customerId, String action, List<String> ids) {
		for (IRepositoryChangeListener listener : getCustomerListeners(customerId)) {
			listener.onChange("indicators", action, ids);
		}
	}

	/**
	 * Converts only the first Indicator element in the document, and returns null when there is
	 * none.
	 */
	public Indicator importEntity(Document document) {
		IndicatorRepositoryConverter repoConverter = IndicatorRepositoryConverter.getInstance();
		if (document.getElementsByTagName("Indicator").getLength() > 0) {
			Element node = (Element) document.getElementsByTagName("Indicator").item(0);
			return repoConverter.convertXmlToEntity(node, true);
		}
		return null;
	}

	/**
	 * Wraps the converter's XML for one indicator in an indicators root element.
	 */
	public String exportEntity(Integer integer, Indicator indicator) {
		IndicatorRepositoryConverter repoConverter = IndicatorRepositoryConverter.getInstance();
		return "<indicators>" + repoConverter.convertEntityToXML(indicator) + "</indicators>";
	}

	public boolean convertRuleId(Integer integer, HealthIndicator healthIndicator) {
		return true;
	}

    /**
     * Returns true for any indicator and customer id.
     */
    public boolean validateIndicator(Indicator entity, int customerId) {
        return true;
    }
}
