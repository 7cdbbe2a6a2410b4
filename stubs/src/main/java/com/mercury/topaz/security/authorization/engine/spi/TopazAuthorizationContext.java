// Stand-in for the hosting platform's own authorization context, the one its groups and users
// are managed in.
package com.mercury.topaz.security.authorization.engine.spi;

public class TopazAuthorizationContext {
}
