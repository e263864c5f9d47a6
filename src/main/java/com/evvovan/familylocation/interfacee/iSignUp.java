/*
 * Callback interface with one method, goToLoginTab(), taking no arguments and returning nothing.
 */
package com.evvovan.familylocation.interfacee;

public interface iSignUp {
    void goToLoginTab();
}
