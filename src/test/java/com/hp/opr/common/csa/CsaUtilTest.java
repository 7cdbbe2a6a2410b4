/*
 * Checks that a 5000-character generated password holds exactly 62 distinct characters.
 */
package com.hp.opr.common.csa;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class CsaUtilTest {

    @Test
    void passwordsDrawOnAllLettersAndDigits() {
        assertEquals(62, new String(CsaUtil.generateStrongPassword(5000)).chars().distinct().count());
    }
}
