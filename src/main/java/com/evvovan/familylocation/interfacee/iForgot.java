/*
 * Callback interface with one method, backToLogin(), taking no arguments and returning nothing.
 */
package com.evvovan.familylocation.interfacee;

public interface iForgot {
    void backToLogin();
}
