package com.hp.opr.common.model.historyline;

import com.hp.opr.common.model.automation.AutomationRule;
import com.hp.opr.common.model.correlation.CorrelationRule;
import com.hp.opr.common.model.streamcorrelation.config.SbecRule;
import com.hp.opr.common.store.StoreSession;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Helper class to resolve a component name from ComponentDetails
 *
 */

public class HistoryLineComponentResolver {

    //Map storing mapping between ComponentType and corresponding object type
    private static final Map<ComponentType, Class<? extends HistoryLineComponent>> s_compTypeToObject = 
        new HashMap<ComponentType, Class<? extends HistoryLineComponent>>();

    static {
        // Only these three component types resolve to a label; any other type finds no class and
        // the label stays null.
        s_compTypeToObject.put(ComponentType.PROCESSINGRULE, AutomationRule.class);
        s_compTypeToObject.put(ComponentType.SBECRULE, SbecRule.class);
        s_compTypeToObject.put(ComponentType.TBECRULE, CorrelationRule.class);
    }

    /**
     * Get the label for the component whose name is to be resolved
     * 
     * @param storeSession StoreSession used to retrieve the linked objects using the UUID
     * @param compDetails Details of the component which action (create, update, delete, etc) 
     *               performed the specified history line.
     * @return The label of the component
     */
    public String getComponentLabel(StoreSession storeSession, ComponentDetails compDetails) {
        // Returns null when the details, the id, the type mapping or the stored component is
        // missing, so callers must handle a null label.
        String label = null;

        if(compDetails != null) {
            UUID componentId = compDetails.getComponentId();
            ComponentType componentType = compDetails.getComponentType();

            Class<?> clazz = s_compTypeToObject.get(componentType);
            if (clazz != null && componentId != null) {

                // The unchecked cast holds because the map only stores subclasses of
                // HistoryLineComponent.
                HistoryLineComponent historyLineComponent = 
                    storeSession.getEventAccess().getHistoryLineComponent((Class<HistoryLineComponent>)clazz, componentId);

                if(historyLineComponent != null) {
                    label = historyLineComponent.getLabel();
                }
            }               
        }
        return label;
    }
}
