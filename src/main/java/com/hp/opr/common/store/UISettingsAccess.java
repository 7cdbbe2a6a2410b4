/*
 * Declares storage operations for UISettings: list them by user id, fetch one by user id and
 * context string, add or update one, and delete one.
 */
package com.hp.opr.common.store;

import com.hp.opr.common.model.cfg.UISettings;

import java.util.List;

public interface UISettingsAccess {
    
    public List<UISettings> getUISettingsForUser(long userId);
    
    public UISettings getUISettingsForUserAndContext(long userId, String context);
    
    public void addOrUpateUISettings(UISettings settings);
    
    public void deleteSettings(Object settings);

}
