// Stand-in for the hosting platform's session user data, which this program only passes along.
package com.mercury.topaz.util.session;

import java.io.Serializable;

public class BasicUserData implements Serializable {

    private static final long serialVersionUID = 1L;
}
