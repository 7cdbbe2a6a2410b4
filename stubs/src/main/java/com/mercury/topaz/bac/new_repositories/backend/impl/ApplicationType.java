// Stand-in for the platform's application kinds that repository entries can be tied to. The callers
// name none; they only pass null for "any application".
package com.mercury.topaz.bac.new_repositories.backend.impl;

public enum ApplicationType {
}
