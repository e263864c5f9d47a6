/*
 * Callback interface with one method, onForgotClicked(), taking no arguments and returning
 * nothing.
 */
package com.evvovan.familylocation.interfacee;

public interface iLogin {

    void onForgotClicked();
}
