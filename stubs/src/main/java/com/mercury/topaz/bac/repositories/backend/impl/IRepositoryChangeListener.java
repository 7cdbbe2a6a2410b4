// Stand-in for the platform's repository change callback: repository type ("indicators"), action
// ("new", "update" or "delete") and the ids of the changed entities.
package com.mercury.topaz.bac.repositories.backend.impl;

import java.util.List;

public interface IRepositoryChangeListener {

    void onChange(String repositoryType, String actionName, List<String> entityIds);
}
