// Stand-in for the platform's indicator repository: indicator entries kept per customer, where the
// entries of customer 0 are the shared ones every customer sees unless it has its own entry of that
// id. The entries are kept, with their ids, in the XML file indicators.xml beside the settings file
// that the system property opr.settings.file names: read when the repository is created, written on
// each change; without the property, in memory only. Changes are announced through
// RepositoryPersistencyMgr. The lookups rest on getEntity and getElementsForCustomerAndApplication,
// so a subclass that keeps the entries elsewhere (the project's development repository) overrides
// those and the rest follows.
package com.mercury.topaz.bac.new_repositories.backend.impl.indicator;

import com.mercury.infra.setting.SettingsFactory;
import com.mercury.topaz.bac.new_repositories.backend.impl.ApplicationType;
import com.mercury.topaz.bac.new_repositories.backend.impl.RepositoryTypes;
import com.mercury.topaz.bac.repositories.backend.impl.RepositoryPersistencyMgr;
import com.mercury.topaz.bac.repositories.shared.entities.indicator.Indicator;
import com.mercury.topaz.bac.repositories.shared.entities.indicator.IndicatorValue;
import com.mercury.topaz.bac.repositories.shared.exceptions.IndicatorCITypeAndNameExists;
import com.mercury.topaz.bac.repositories.shared.exceptions.IndicatorNoDefaultValue;
import com.mercury.topaz.bac.repositories.shared.exceptions.IndicatorNumberOfValues;
import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndicatorRepositoryMgr {

    private static final int SHARED_CUSTOMER_ID = 0;

    private static final XStream s_xstream = new XStream();

    static {
        s_xstream.allowTypesByWildcard(new String[] { Indicator.class.getPackage().getName() + ".*" });
    }

    private final Map<Integer, Map<String, Indicator>> m_entities = new HashMap<Integer, Map<String, Indicator>>();

    @SuppressWarnings("unchecked")
    public IndicatorRepositoryMgr() {
        File file = file();
        if (file != null && file.isFile()) {
            m_entities.putAll((Map<Integer, Map<String, Indicator>>) s_xstream.fromXML(file));
        }
    }

    public void addOrUpdateEntityByCustomer(Indicator entity, int customerId) {
        String action;
        synchronized (this) {
            validate(entity, customerId);
            Map<String, Indicator> entities = m_entities.get(customerId);
            if (entities == null) {
                entities = new HashMap<String, Indicator>();
                m_entities.put(customerId, entities);
            }
            action = entities.put(entity.getId(), entity) == null ? "new" : "update";
            save();
        }
        fireChange(action, Collections.singletonList(entity.getId()), customerId);
    }

    public void addIndicators(Integer customerId, List<Indicator> indicators) {
        for (Indicator indicator : indicators) {
            addOrUpdateEntityByCustomer(indicator, customerId);
        }
    }

    public boolean deleteEntities(String[] entityIds, Integer customerId) {
        List<String> deletedIds = new ArrayList<String>();
        synchronized (this) {
            Map<String, Indicator> entities = m_entities.get(customerId);
            if (entities != null) {
                for (String id : entityIds) {
                    if (entities.remove(id) != null) {
                        deletedIds.add(id);
                    }
                }
            }
            save();
        }
        if (!deletedIds.isEmpty()) {
            fireChange("delete", deletedIds, customerId);
        }
        return deletedIds.size() == entityIds.length;
    }

    /** The customer's own entry of that id, without the shared ones. */
    public synchronized Indicator getEntity(Integer customerId, String entityId) {
        Map<String, Indicator> entities = m_entities.get(customerId);
        return entities != null ? entities.get(entityId) : null;
    }

    /** The entry that applies to the customer: its own, else the shared one. */
    protected Indicator getActualEntity(Integer customerId, String entityId) {
        Indicator entity = getEntity(customerId, entityId);
        if (entity == null && customerId.intValue() != SHARED_CUSTOMER_ID) {
            entity = getEntity(SHARED_CUSTOMER_ID, entityId);
        }
        return entity;
    }

    public Indicator getIndicator(Integer customerId, String entityId) {
        return getActualEntity(customerId, entityId);
    }

    public Indicator getIndicator(Integer customerId, String ciType, String name) {
        for (Indicator indicator : getIndicators(customerId, ciType)) {
            if (indicator.getName().equals(name)) {
                return indicator;
            }
        }
        return null;
    }

    public List<Indicator> getIndicators(Integer customerId, String ciType) {
        List<Indicator> indicators = getIndicators(customerId, ciType, null, null);
        return indicators != null ? indicators : new ArrayList<Indicator>();
    }

    /** The entries of the CI type that apply to the customer; null for either flag means any. */
    @SuppressWarnings("unchecked")
    protected <E extends Indicator> List<E> getIndicators(Integer customerId, String ciType, Boolean isHealthIndicator,
            ApplicationType appType) {
        List<E> indicators = new ArrayList<E>();
        for (Indicator indicator : getElementsForCustomerAndApplication(customerId, appType).values()) {
            if (indicator.getCiTypeId().equals(ciType)
                    && (isHealthIndicator == null || isHealthIndicator.booleanValue() == indicator.isHealthIndicator())) {
                indicators.add((E) indicator);
            }
        }
        return indicators;
    }

    public Map<String, Indicator> getElementsForCustomer(Integer customerId) {
        return getElementsForCustomerAndApplication(customerId, null);
    }

    /** The shared entries overlaid with the customer's own, by id. */
    public synchronized Map<String, Indicator> getElementsForCustomerAndApplication(int customerId, ApplicationType appType) {
        Map<String, Indicator> result = new HashMap<String, Indicator>();
        for (int id : new int[] { SHARED_CUSTOMER_ID, customerId }) {
            Map<String, Indicator> entities = m_entities.get(id);
            if (entities != null) {
                for (Indicator indicator : entities.values()) {
                    if (appType == null || indicator.isRelatedToApplication(appType)) {
                        result.put(indicator.getId(), indicator);
                    }
                }
            }
        }
        return result;
    }

    public String getEntityAsXML(Indicator entity) {
        return IndicatorRepositoryConverter.getInstance().convertEntityToXML(entity);
    }

    private void validate(Indicator entity, int customerId) {
        List<IndicatorValue> values = entity.getIndicatorValues();
        if (values == null || values.isEmpty()) {
            throw new IndicatorNumberOfValues("indicator " + entity.getName() + " has no values");
        }
        boolean hasDefault = false;
        for (IndicatorValue value : values) {
            hasDefault |= value.isDefault();
        }
        if (!hasDefault) {
            throw new IndicatorNoDefaultValue("indicator " + entity.getName() + " has no default value");
        }
        for (Indicator other : getElementsForCustomerAndApplication(customerId, null).values()) {
            if (!other.getId().equals(entity.getId()) && other.getCiTypeId().equals(entity.getCiTypeId())
                    && other.getName().equals(entity.getName())) {
                throw new IndicatorCITypeAndNameExists("CI type " + entity.getCiTypeId() + " already has an indicator "
                        + entity.getName());
            }
        }
    }

    private static File file() {
        String settings = System.getProperty(SettingsFactory.SETTINGS_FILE_PROPERTY, "");
        return settings.isEmpty() ? null : new File(new File(settings).getAbsoluteFile().getParentFile(), "indicators.xml");
    }

    private void save() {
        File file = file();
        if (file != null) {
            try (Writer out = Files.newBufferedWriter(file.toPath())) {
                s_xstream.toXML(m_entities, out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    private void fireChange(String action, List<String> ids, int customerId) {
        RepositoryPersistencyMgr.getInstance().fireChange(RepositoryTypes.indicators.name(), action, ids, customerId);
    }
}
