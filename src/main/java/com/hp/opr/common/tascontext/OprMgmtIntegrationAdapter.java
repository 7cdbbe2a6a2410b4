/*
 * Builds the resource tree that the authorization framework queries for operations management: a
 * customer node with ten fixed child types, some of which expand into instances drawn from lists.
 * The constructor fills every list once: event categories from the settings value
 * opr.tas.categories, a fixed set of localized admin UI entries, and custom actions, tool
 * categories and dashboard configurations read from the database. The overridden count, child and
 * leaf callbacks then only read these lists. So the count reported for a type and the indexes
 * later passed for that type refer to the same list and stay consistent for the adapter's
 * lifetime.
 */
package com.hp.opr.common.tascontext;

import com.hp.opr.common.l10n.CommonBundle;
import com.hp.opr.common.model.tools.ToolCategory;
import com.hp.opr.common.store.DbTask;
import com.hp.opr.common.store.DbTaskExecutor;
import com.hp.opr.common.tascontext.resource.AdminUI;
import com.hp.opr.common.tascontext.resource.AdminUIResourceItem;
import com.hp.opr.common.tascontext.resource.AssignedEventsResourceItem;
import com.hp.opr.common.tascontext.resource.Category;
import com.hp.opr.common.tascontext.resource.ClearViewFilterResourceItem;
import com.hp.opr.common.tascontext.resource.CustomActionResourceItem;
import com.hp.opr.common.tascontext.resource.DashboardConfigResourceItem;
import com.hp.opr.common.tascontext.resource.HealthIndicatorResourceItem;
import com.hp.opr.common.tascontext.resource.OprMgmtResourceItem;
import com.hp.opr.common.tascontext.resource.SharedFilterResourceItem;
import com.hp.opr.common.tascontext.resource.SubmitEventResourceItem;
import com.hp.opr.common.tascontext.resource.ToolCategoryResourceItem;
import com.hp.opr.common.tascontext.resource.UnassignedEventsResourceItem;
import com.hp.opr.platform.api.config.Configuration;
import com.hp.opr.platform.api.config.SettingsManagerConfiguration;
import com.hp.opr.util.api.logger.Logger;
import com.mercury.security.authorization.integration.IntegrationAdapter;
import com.mercury.security.authorization.vo.FullyQualifiedResourceId;
import com.mercury.security.authorization.vo.UIFullyQualifiedResourceId;
import com.mercury.topaz.security.authorization.engine.support.TasResourceItem;
import com.mercury.topaz.security.authorization.engine.support.resources.Customer;
import com.mercury.topaz.security.authorization.engine.support.resources.Enterprise;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class OprMgmtIntegrationAdapter extends IntegrationAdapter {

   private static final long serialVersionUID = 1L;

   /**
    * Event categories, in configuration order after a leading Default entry; the list position is
    * the index getInstanceChild receives, while each Category carries its own id, which can differ
    * from that position when empty entries are skipped.
    */
   private final List<Category> m_categories;

   /**
    * Filled once by addAdminUIs; position in this list, not the AdminUI id, is what
    * getInstanceChildCount counts and getInstanceChild indexes.
    */
   private final List<AdminUI> m_adminUIs = new ArrayList<AdminUI>();



   /**
    * Null until readSettingsFromDB runs in the constructor; afterwards holds the rows read or,
    * after an SQLException, an empty list.
    */
   private List<DashboardConfigTASEntry> m_dashboardConfigs;

   /**
    * Same lifecycle as m_dashboardConfigs, holding one entry per custom action row.
    */
   private List<CustomActionTASEntry> m_customActions;

   /**
    * Runs each database read as a DbTask; used only during construction, through
    * readSettingsFromDB.
    */
   private final DbTaskExecutor m_dbTaskExecutor;

   private static final Logger s_log = Logger.get(OprMgmtIntegrationAdapter.class);

   // internal categories, loaded from DB
   private List<ToolCategory> m_toolCategories = null;
   

   /**
    * Order matters: the settings and fixed lists are built first, and readSettingsFromDB runs last
    * because its error handling depends on the explicit nulls set just before. Any exception other
    * than SQLException from the reads, such as a malformed UUID, propagates out of the
    * constructor.
    */
   public OprMgmtIntegrationAdapter(Locale locale) {
      super(locale);
      m_dbTaskExecutor = new DbTaskExecutor();
      m_categories = readCategoriesFromSettingsManager();
      // These nulls mark each database list as not yet read; the catch block in readSettingsFromDB
      // replaces only the ones still null.
      m_customActions = null;
      m_toolCategories = null;
      m_dashboardConfigs = null;
      
      addAdminUIs(locale);

      // Reads the three database-backed lists; readSettingsFromDB documents how a failure leaves
      // them.
      readSettingsFromDB();
   }

   /**
    * Adds 27 entries whose ids are not in ascending order; for example, position 3 holds id 4 and
    * position 4 holds id 3. Code must therefore go through getId rather than assume the list
    * position equals the id. Labels are resolved from CommonBundle in the given locale once, so
    * the adapter keeps those names for its whole life.
    */
   private void addAdminUIs(Locale locale) {
      m_adminUIs.add(new AdminUI(0, CommonBundle.ETI_MAPPING_MGR.getString(locale)));
      m_adminUIs.add(new AdminUI(1, CommonBundle.CORRELATION_MGR.getString(locale)));
      m_adminUIs.add(new AdminUI(2, CommonBundle.TOOLS_MGR.getString(locale)));
      m_adminUIs.add(new AdminUI(4, CommonBundle.EVENT_ASSIGNMENT_MGR.getString(locale)));
      m_adminUIs.add(new AdminUI(3, CommonBundle.CONTENT_MGR.getString(locale)));
      m_adminUIs.add(new AdminUI(5, CommonBundle.PERFGRAPH_MGR.getString(locale)));
      m_adminUIs.add(new AdminUI(6, CommonBundle.VIEW_MAPPING_MGR.getString(locale)));
      m_adminUIs.add(new AdminUI(8, CommonBundle.EVENT_FWD_MGR.getString(locale)));
      m_adminUIs.add(new AdminUI(9, CommonBundle.NOTIFICATION_MGR.getString(locale)));
      m_adminUIs.add(new AdminUI(11, CommonBundle.NOTIFICATION_TEMPLATE_MGR.getString(locale)));
      m_adminUIs.add(new AdminUI(10, CommonBundle.SERVERS_MGR.getString(locale)));
      m_adminUIs.add(new AdminUI(7, CommonBundle.MAINTENANCE_CATEGORIES.getString(locale)));
      m_adminUIs.add(new AdminUI(12, CommonBundle.EPI_SCRIPT_MGR.getString(locale)));
      m_adminUIs.add(new AdminUI(13, CommonBundle.CUSTOMACTION_SCRIPT_MGR.getString(locale)));
      m_adminUIs.add(new AdminUI(14, CommonBundle.AUTOMATIC_RUNBOOK_LAUNCH_MGR.getString(locale)));
      m_adminUIs.add(new AdminUI(15, CommonBundle.TIME_BASED_EVENT_AUTOMATION_MGR.getString(locale)));
      m_adminUIs.add(new AdminUI(16, CommonBundle.EVENT_AUTOMATION_SCRIPT_MGR.getString(locale)));
      m_adminUIs.add(new AdminUI(17, CommonBundle.EVENT_STORM_SUPPRESSION_MGR.getString(locale)));
      m_adminUIs.add(new AdminUI(20, CommonBundle.EVENT_SUPPRESSION_MGR.getString(locale)));
      m_adminUIs.add(new AdminUI(19, CommonBundle.STREAM_BASED_CORRELATION_MGR.getString(locale)));
      m_adminUIs.add(new AdminUI(18, CommonBundle.CERTIFICATE_REQUEST_MGR.getString(locale)));
      m_adminUIs.add(new AdminUI(100, CommonBundle.NODE_EDITOR.getString(locale)));
      m_adminUIs.add(new AdminUI(101, CommonBundle.MGMT_TEMPLATE_ASPECT_MGR.getString(locale)));
      m_adminUIs.add(new AdminUI(102, CommonBundle.TEMPLATE_MGR.getString(locale)));
      m_adminUIs.add(new AdminUI(103, CommonBundle.ASSIGNMENT_MGR.getString(locale)));
      m_adminUIs.add(new AdminUI(104, CommonBundle.DEPLJOB_MGR.getString(locale)));
      m_adminUIs.add(new AdminUI(23, CommonBundle.DASHBOARD_DESIGNER.getString(locale)));

   }
   /**
    * Each list is read in its own DbTask. An SQLException from any task is logged and ends the
    * remaining reads, so the lists not yet read are left empty.
    */
   private void readSettingsFromDB() {
      try {
         // Custom actions are read first, then tool categories, then dashboard configurations;
         // this order decides which lists are already filled when one read throws.
         m_customActions = m_dbTaskExecutor.executeDbTask(new DbTask<List<CustomActionTASEntry>>() {
            @Override
            public List<CustomActionTASEntry> dbWork(Connection connection) throws SQLException {
               return readCustomActions(connection);
            }
         });

         m_toolCategories = m_dbTaskExecutor.executeDbTask(new DbTask<List<ToolCategory>>() {
            @Override
            public List<ToolCategory> dbWork(Connection connection) throws SQLException {
               return readToolCategories(connection);
            }
         });
         
         m_dashboardConfigs = m_dbTaskExecutor.executeDbTask(new DbTask<List<DashboardConfigTASEntry>>() {
            @Override
            public List<DashboardConfigTASEntry> dbWork(Connection connection) throws SQLException {
               return readDashboardConfigs(connection);
            }
         });
      } catch (SQLException e) {
         // Replacing nulls with empty lists keeps the size, get and isEmpty calls in the tree
         // callbacks from failing, while lists read before the failure keep their rows.
         s_log.error(e, "Error in JDBC");
         if (m_customActions == null)
            m_customActions = new ArrayList<CustomActionTASEntry>();
         if (m_toolCategories == null)
            m_toolCategories = new ArrayList<ToolCategory>();
         if (m_dashboardConfigs == null)
            m_dashboardConfigs = new ArrayList<DashboardConfigTASEntry>();
      }
   }

   /**
    * Returns one entry per row of C001_CUSTOMACTION_DEF in the order the database returns them,
    * since the query has no ORDER BY; that order becomes the instance index. UUID.fromString
    * throws IllegalArgumentException for an ID that is not UUID text, and readSettingsFromDB does
    * not catch it.
    */
   private List<CustomActionTASEntry> readCustomActions(Connection connection) throws SQLException {
      List<CustomActionTASEntry> scripts = new ArrayList<CustomActionTASEntry>();
      Statement stmt = null;
      ResultSet resultSet = null;
      try {
         stmt = connection.createStatement();
         try {
            resultSet = stmt.executeQuery("SELECT ID,SCRIPT_NAME FROM C001_CUSTOMACTION_DEF");
            while (resultSet.next()) {
               final UUID id = UUID.fromString(resultSet.getString("ID"));
               final String name = resultSet.getString("SCRIPT_NAME");
               scripts.add(new CustomActionTASEntry(id, name));
            }
         } finally {
            // Closing in finally releases the result set even when parsing a row throws.
            if (resultSet != null)
               resultSet.close();
         }
         stmt.close();
      } finally {
         if (stmt != null)
            stmt.close();
      }
      return scripts;
   }

   /**
    * Same pattern as readCustomActions over C001_DASHBOARD_CONFIG, taking the NAME column as the
    * display name; rows keep database order, and a non-UUID ID throws out of the constructor.
    */
   private List<DashboardConfigTASEntry> readDashboardConfigs(Connection connection) throws SQLException {
      List<DashboardConfigTASEntry> configs = new ArrayList<DashboardConfigTASEntry>();
      Statement stmt = null;
      ResultSet resultSet = null;
      try {
         stmt = connection.createStatement();
         try {
            resultSet = stmt.executeQuery("SELECT ID,NAME FROM C001_DASHBOARD_CONFIG");
            while (resultSet.next()) {
               final UUID id = UUID.fromString(resultSet.getString("ID"));
               final String name = resultSet.getString("NAME");
               configs.add(new DashboardConfigTASEntry(id, name));
            }
         } finally {
            if (resultSet != null) {
               resultSet.close();
            }
         }
         stmt.close();
      } finally {
         if (stmt != null) {
            stmt.close();
         }
      }
      return configs;
   }

   /**
    * Reads C001_TOOL_CATEGORIES into ToolCategory objects keyed by the parsed UUID, with LABEL set
    * afterwards as the text shown for each instance.
    */
   private List<ToolCategory> readToolCategories(Connection connection) throws SQLException {
      List<ToolCategory> categories = new ArrayList<ToolCategory>();
      Statement stmt = null;
      ResultSet resultSet = null;
      try {
         stmt = connection.createStatement();
         try {
            resultSet = stmt.executeQuery("SELECT ID, LABEL FROM C001_TOOL_CATEGORIES");
            while (resultSet.next()) {
               // A null ID makes UUID.fromString throw NullPointerException, which also escapes
               // the SQLException handler.
               ToolCategory newCat = new ToolCategory(UUID.fromString(resultSet.getString("ID")));
               newCat.setLabel(resultSet.getString("LABEL"));
               categories.add(newCat);
            }
         } finally {
            if (null != resultSet)
               resultSet.close();
         }
         stmt.close();
      } finally {
         if (null != stmt)
            stmt.close();
      }
      return categories;
   }
   
   /**
    * Splits the setting on semicolons and numbers each non-empty piece by its split position plus
    * one, after a fixed Default category with id 0. For "A;;B" the result is Default 0, A 1, B 3:
    * the empty middle piece is skipped but still uses up id 2. A missing setting or an empty
    * string yields only Default, and String.split drops trailing empty pieces, so "A;" gives just
    * Default and A.
    */
   private List<Category> readCategoriesFromSettingsManager() {
      List<Category> categories = new ArrayList<Category>();
      
      Configuration configuration = new SettingsManagerConfiguration();
      String oprCategoriesString = configuration.getConfigValue("opr.tas.categories");
      String[] oprCategories = new String[0];
      if (oprCategoriesString != null){
         oprCategories = oprCategoriesString.split(";");
      }
      categories.add(new Category(0, "Default"));
      for (int i = 0; i < oprCategories.length; i++) {
         if (!"".equals(oprCategories[i])){
            categories.add(new Category(i+1, oprCategories[i]));
         }
      }
      return categories;
   }
   
   /**
    * Dispatches on the first type test that matches, in the same order as getInstanceChildCount,
    * and returns the index-th element of that type's list. An index at or beyond the count throws
    * IndexOutOfBoundsException from List.get. The management root has a single instance built
    * regardless of index, and a type matching no test yields null.
    */
   @Override
   protected UIFullyQualifiedResourceId getInstanceChild(FullyQualifiedResourceId resourceType, int index) {
      TasResourceItem item = null;
      if (OprMgmtResourceItem.isOprMgmt(resourceType)) {
         // The management root instance is built from the adapter's locale rather than from any
         // list.
         item = OprMgmtResourceItem.resourceInstance(resourceType, locale);
      } else if (UnassignedEventsResourceItem.isUnassignedEventItem(resourceType)) {
         final Category cat = m_categories.get(index); 
         // The category name is passed for both text arguments of the instance.
         item = UnassignedEventsResourceItem.resourceInstance(resourceType, cat.getName(), cat.getName());
      } else if (AdminUIResourceItem.isAdminUI(resourceType)) {
         final AdminUI ui = m_adminUIs.get(index);
         // The AdminUI id, not the list index, is passed into the instance.
         item = AdminUIResourceItem.resourceInstance(resourceType, ui.getId(), ui.getName());
      } else if (ToolCategoryResourceItem.isToolCategoryItem(resourceType)) {
         final ToolCategory cat = m_toolCategories.get(index);
         // For tool categories the label becomes the display text, passed along with the
         // category's UUID.
         item = ToolCategoryResourceItem.resourceInstance(resourceType, cat.getId(), cat.getLabel());
      } else if (CustomActionResourceItem.isCustomActionItem(resourceType)) {
         final CustomActionTASEntry customAction = m_customActions.get(index);
         item = CustomActionResourceItem.resourceInstance(resourceType, customAction.getId(), customAction.getName());
      } else if (DashboardConfigResourceItem.isDashboardConfigItem(resourceType)) {
         final DashboardConfigTASEntry dashboard = m_dashboardConfigs.get(index);
         item = DashboardConfigResourceItem.resourceInstance(resourceType, dashboard.getId(), dashboard.getName());
      }
      return (UIFullyQualifiedResourceId) item;
   }

   /**
    * The counts here bound the indexes getInstanceChild accepts; for example, with the setting
    * "A;B" the unassigned-events type reports 3 instances, indexes 0 to 2. Types matching no test
    * report 0.
    */
   @Override
   protected int getInstanceChildCount(FullyQualifiedResourceId resourceType) {
      int count = 0;
      if (OprMgmtResourceItem.isOprMgmt(resourceType)) {
         count = 1;
      } else if (UnassignedEventsResourceItem.isUnassignedEventItem(resourceType)){
         count = m_categories.size();
      } else if (AdminUIResourceItem.isAdminUI(resourceType)) {
         count = m_adminUIs.size();
      } else if (ToolCategoryResourceItem.isToolCategoryItem(resourceType)) {
         count = m_toolCategories.size();
      } else if (CustomActionResourceItem.isCustomActionItem(resourceType)) {
         count = m_customActions.size();
      } else if (DashboardConfigResourceItem.isDashboardConfigItem(resourceType)) {
         count = m_dashboardConfigs.size();
      }
      return count;
   }

   /**
    * For a customer, the index selects one of ten fixed child types at positions 0 to 9, matching
    * the count of 10 in getResourceTypeChildCount; adding a case here means raising that count
    * too. An enterprise yields the customer type whatever the index, and each list-backed instance
    * yields its own resource type, ignoring the index. Any other input, or a customer index
    * outside 0 to 9, returns null.
    */
   @Override
   protected UIFullyQualifiedResourceId getResourceTypeChild(UIFullyQualifiedResourceId resourceInstance, int index) {
      TasResourceItem item = null;
      if (Enterprise.isEnterprise(resourceInstance)) {
         item = Customer.getCustomerType();
      } else if (Customer.isCustomer(resourceInstance)) {
         switch (index) {
         case 0:
            item = AssignedEventsResourceItem.attribute(resourceInstance, locale);
            break;
         case 1:
            item = UnassignedEventsResourceItem.resourceType(resourceInstance, locale);
            break;
         case 2:
            item = HealthIndicatorResourceItem.attribute(resourceInstance, locale);
            break;
         case 3:
            item = AdminUIResourceItem.resourceType(resourceInstance, locale);
            break;
         case 4:
            item = ToolCategoryResourceItem.resourceType(resourceInstance, locale);
            break;
         case 5:
            item = CustomActionResourceItem.resourceType(resourceInstance, locale);
            break;
         case 6:
            item = SubmitEventResourceItem.attribute(resourceInstance, locale);
            break;
         case 7:
            item = DashboardConfigResourceItem.resourceType(resourceInstance, locale);
            break;
         case 8:
            item = SharedFilterResourceItem.attribute(resourceInstance, locale);
            break;
         case 9:
            item = ClearViewFilterResourceItem.attribute(resourceInstance, locale);
            break;
         default:
            item = null;
            break;
         }
      } else if (UnassignedEventsResourceItem.isUnassignedEventItem(resourceInstance)) {
         item = UnassignedEventsResourceItem.resourceType(resourceInstance, locale);
      } else if (AdminUIResourceItem.isAdminUI(resourceInstance)) {
         item = AdminUIResourceItem.resourceType(resourceInstance, locale);
      } else if (ToolCategoryResourceItem.isToolCategoryItem(resourceInstance)) {
         item = ToolCategoryResourceItem.resourceType(resourceInstance, locale);
      } else if (CustomActionResourceItem.isCustomActionItem(resourceInstance)) {
         item = CustomActionResourceItem.resourceType(resourceInstance, locale);
      } else if (DashboardConfigResourceItem.isDashboardConfigItem(resourceInstance)) {
         item = DashboardConfigResourceItem.resourceType(resourceInstance, locale);
      }
      return (UIFullyQualifiedResourceId) item;
   }

   /**
    * Attribute-style children of a customer, such as assigned events or the health indicator,
    * report no children. Instances of the list-backed kinds report exactly one, the type returned
    * by getResourceTypeChild. Unmatched input reports 0.
    */
   @Override
   protected int getResourceTypeChildCount(UIFullyQualifiedResourceId resourceInstance) {
      int count = 0;
      if (Enterprise.isEnterprise(resourceInstance)) {
         count = 0;
      } else if (Customer.isCustomer(resourceInstance)) {
         count = 10;
      } else if (UnassignedEventsResourceItem.isUnassignedEventItem(resourceInstance)) {
         count = 1;
      } else if (AdminUIResourceItem.isAdminUI(resourceInstance)) {
         count = 1;
      } else if (AssignedEventsResourceItem.isAssignedEventItem(resourceInstance)) {
         count = 0;
      } else if (HealthIndicatorResourceItem.isHealthIndicatorItem(resourceInstance)) {
         count = 0;
      } else if (SharedFilterResourceItem.isSharedFilterItem(resourceInstance)) {
         count = 0;
      } else if (ClearViewFilterResourceItem.isClearViewFilterItem(resourceInstance)) {
         count = 0;
      } else if (SubmitEventResourceItem.isSubmitEventItem(resourceInstance)) {
         count = 0;
      } else if (ToolCategoryResourceItem.isToolCategoryItem(resourceInstance)) {
         count = 1;
      } else if (CustomActionResourceItem.isCustomActionItem(resourceInstance)) {
         count = 1;
      } else if (DashboardConfigResourceItem.isDashboardConfigItem(resourceInstance)) {
         count = 1;
      }
      return count;
   }
   
   /**
    * Instances of the five list-backed kinds (admin UIs, tool categories, custom actions,
    * dashboard configurations, unassigned-event categories) are leaves; every other instance, such
    * as an enterprise or customer, is not.
    */
   @Override
   protected boolean isInstanceLeaf(UIFullyQualifiedResourceId resourceInstance) {
      boolean isLeaf;
      if (AdminUIResourceItem.isAdminUI(resourceInstance)) {
         isLeaf = true;
      } else if (ToolCategoryResourceItem.isToolCategoryItem(resourceInstance)) {
         isLeaf = true;
      } else if (CustomActionResourceItem.isCustomActionItem(resourceInstance)) {
         isLeaf = true;
      } else if (DashboardConfigResourceItem.isDashboardConfigItem(resourceInstance)) {
         isLeaf = true;
      } else
         isLeaf = UnassignedEventsResourceItem.isUnassignedEventItem(resourceInstance);
      return isLeaf;
   }
   
   /**
    * Starts as true, so unmatched types are leaves; each list-backed type is a leaf only when its
    * list is empty, which ties expansion to getInstanceChildCount returning a nonzero count.
    */
   @Override
   protected boolean isResourceTypeLeaf(FullyQualifiedResourceId resourceType) {
      boolean isLeaf = true;
      if (UnassignedEventsResourceItem.isUnassignedEventItem(resourceType)) {
         isLeaf = m_categories.isEmpty();
      } else if (AdminUIResourceItem.isAdminUI(resourceType)) {
         isLeaf = m_adminUIs.isEmpty();
      } else if (AssignedEventsResourceItem.isAssignedEventItem(resourceType)) {
         isLeaf = true;
      } else if (HealthIndicatorResourceItem.isHealthIndicatorItem(resourceType)) {
         isLeaf = true;
      } else if (SharedFilterResourceItem.isSharedFilterItem(resourceType)) {
         isLeaf = true;
      } else if (ClearViewFilterResourceItem.isClearViewFilterItem(resourceType)) {
         isLeaf = true;
      } else if (SubmitEventResourceItem.isSubmitEventItem(resourceType)) {
         isLeaf = true;
      } else if (ToolCategoryResourceItem.isToolCategoryItem(resourceType)) {
         isLeaf = m_toolCategories.isEmpty();
      } else if (CustomActionResourceItem.isCustomActionItem(resourceType)) {
         isLeaf = m_customActions.isEmpty();
      } else if (DashboardConfigResourceItem.isDashboardConfigItem(resourceType)) {
         isLeaf = m_dashboardConfigs.isEmpty();
      }

      return isLeaf;
   }

   /**
    * Holds one custom action row; equality and hash code use only the id, so two entries with the
    * same UUID and different names are equal.
    */
   private static final class CustomActionTASEntry {
      private final UUID m_id;
      private final String m_name;

      public CustomActionTASEntry(UUID id, String name) {
         m_id = id;
         m_name = name;
      }

      public String getName() {
         return m_name;
      }

      public UUID getId() {
         return m_id;
      }

      @Override
      public int hashCode() {
         final int prime = 31;
         int result = 1;
         // With a null id the hash is 31; otherwise it is 31 plus the UUID's hash.
         result = prime * result + ((m_id == null) ? 0 : m_id.hashCode());
         return result;
      }

      @Override
      public boolean equals(Object obj) {
         if (this == obj)
            return true;
         if (obj == null)
            return false;
         if (getClass() != obj.getClass())
            return false;
         CustomActionTASEntry other = (CustomActionTASEntry) obj;
         if (m_id == null) {
            if (other.m_id != null)
               return false;
         } else if (!m_id.equals(other.m_id))
            return false;
         return true;
      }
   }
   
   /**
    * Holds one dashboard configuration row, with the same id-only equality and hash as
    * CustomActionTASEntry.
    */
   private static final class DashboardConfigTASEntry {
      private final UUID m_id;
      private final String m_name;

      public DashboardConfigTASEntry(UUID id, String name) {
         m_id = id;
         m_name = name;
      }

      public String getName() {
         return m_name;
      }

      public UUID getId() {
         return m_id;
      }

      @Override
      public int hashCode() {
         final int prime = 31;
         int result = 1;
         result = prime * result + ((m_id == null) ? 0 : m_id.hashCode());
         return result;
      }

      @Override
      public boolean equals(Object obj) {
         if (this == obj)
            return true;
         if (obj == null)
            return false;
         if (getClass() != obj.getClass())
            return false;
         DashboardConfigTASEntry other = (DashboardConfigTASEntry) obj;
         if (m_id == null) {
            if (other.m_id != null)
               return false;
         } else if (!m_id.equals(other.m_id))
            return false;
         return true;
      }
   }
}
