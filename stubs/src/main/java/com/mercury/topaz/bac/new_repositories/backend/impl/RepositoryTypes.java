// Stand-in for the platform's list of repository kinds; only the indicator repository is used.
package com.mercury.topaz.bac.new_repositories.backend.impl;

public enum RepositoryTypes {
    indicators
}
