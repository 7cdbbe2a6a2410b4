/*
 * Defines an authorization resource item for the key "OPRMGMT_UNASSIGNED" and the operations that
 * can be checked against it, each bound to a numbered TopazOperation slot under that key. Two
 * static factories build the nodes. One builds the resource type node, whose localized
 * presentation text depends on whether the parent is itself of this type. The other builds an
 * instance node carrying a category id. isUnassignedEventItem does the type test that drives that
 * choice.
 */
package com.hp.opr.common.tascontext.resource;

import com.hp.opr.common.tascontext.OprMgmtAuthorizationContext;
import com.mercury.security.authorization.vo.FullyQualifiedResourceId;
import com.mercury.security.authorization.vo.Operation;
import com.mercury.security.authorization.vo.ResourceId;
import com.mercury.topaz.security.authorization.engine.support.TasResourceItem;
import com.mercury.topaz.security.authorization.engine.support.TopazOperation;

import java.util.Locale;

public class UnassignedEventsResourceItem extends TasResourceItem
{

   private static final long serialVersionUID = -7139434394886829575L;

   
   public static final String RESOURCE_KEY = "OPRMGMT_UNASSIGNED";
   
   /**
    * Evaluates to "OPRMGMT_UNASSIGNED.INSTANCE".
    */
   public static final String RESOURCE_INSTANCE_KEY = RESOURCE_KEY + ".INSTANCE";

   public static final Operation VIEW = TopazOperation.VIEW.getOperation(RESOURCE_KEY);

   /**
    * Operations take slots OPERATION_1 to OPERATION_8, then OPERATION_10 to OPERATION_17, so a new
    * operation must use a slot that no other constant here already binds.
    */
   public static final Operation WORK_ON = TopazOperation.OPERATION_1.getOperation(RESOURCE_KEY);

   public static final Operation CLOSE = TopazOperation.OPERATION_2.getOperation(RESOURCE_KEY);

   public static final Operation REOPEN = TopazOperation.OPERATION_3.getOperation(RESOURCE_KEY);
   
   public static final Operation ASSIGN = TopazOperation.OPERATION_4.getOperation(RESOURCE_KEY);

   public static final Operation LAUNCH_OPERATOR_ACTION = TopazOperation.OPERATION_5.getOperation(RESOURCE_KEY);

   public static final Operation LAUNCH_AUTOMATIC_ACTION = TopazOperation.OPERATION_6.getOperation(RESOURCE_KEY);

   public static final Operation ESCALATE = TopazOperation.OPERATION_7.getOperation(RESOURCE_KEY);

   public static final Operation CLOSE_ESCALATED = TopazOperation.OPERATION_8.getOperation(RESOURCE_KEY);

   public static final Operation CHANGE_EVENT_RELATION = TopazOperation.OPERATION_10.getOperation(RESOURCE_KEY);

   public static final Operation CHANGE_SEVERITY = TopazOperation.OPERATION_11.getOperation(RESOURCE_KEY);  

   public static final Operation CHANGE_PRIORITY = TopazOperation.OPERATION_12.getOperation(RESOURCE_KEY);

   public static final Operation CHANGE_TITLE = TopazOperation.OPERATION_13.getOperation(RESOURCE_KEY);

   public static final Operation CHANGE_DESCRIPTION = TopazOperation.OPERATION_14.getOperation(RESOURCE_KEY);

   public static final Operation CHANGE_SOLUTION = TopazOperation.OPERATION_15.getOperation(RESOURCE_KEY);

   public static final Operation CHANGE_ANNOTATION = TopazOperation.OPERATION_16.getOperation(RESOURCE_KEY);

   public static final Operation CHANGE_CUSTOM_ATTRIBUTE = TopazOperation.OPERATION_17.getOperation(RESOURCE_KEY);

   public UnassignedEventsResourceItem(FullyQualifiedResourceId parentPath, ResourceId resourceId, String presentationString)
   {
     super(parentPath, resourceId, presentationString);
   }
    
  
    
   public static boolean isUnassignedEventItem(FullyQualifiedResourceId fQRId)
   {
     // equals is called on the resource type, so a null type throws instead of returning false.
     return fQRId.getResourceId().getResourceType().equals(RESOURCE_KEY); 
   }
     
    
   
    /**
     * A parent whose type is OPRMGMT_UNASSIGNED gets the message for "OPRMGMT_UNASSIGNED_CONTENT",
     * and any other parent gets the message for "OPRMGMT_UNASSIGNED". Both cases create the type
     * node with the same resource key through the inherited resourceType overload.
     */
    public static TasResourceItem resourceType(FullyQualifiedResourceId parentInstance, Locale locale) {
        if (isUnassignedEventItem(parentInstance)) {
            return resourceType(parentInstance, RESOURCE_KEY, OprMgmtAuthorizationContext.getMessage(
                    RESOURCE_KEY + "_CONTENT", locale));
        }
        return resourceType(parentInstance, RESOURCE_KEY, OprMgmtAuthorizationContext.getMessage(RESOURCE_KEY, locale));
    }
    /**
     * Creates a resource instance which is UnassignedEventsResourceItem.
     * @param resourceType The FullyQualifiedResourceId which is the resource type to be created in.
     * @param categoryId The identifier of the Category
     * @param name The name of the category
     * @return an unassignedEventsResourceItem instance created.
     */
    public static UnassignedEventsResourceItem resourceInstance(FullyQualifiedResourceId resourceType, Object categoryId, String name){
        // The instance takes the type node's parent path, so it sits beside the type node under
        // the same parent, not beneath it.
        return new UnassignedEventsResourceItem(resourceType.getParentPath(), new ResourceId(categoryId, RESOURCE_KEY),name);        
    }
   
}
