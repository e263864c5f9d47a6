/*
 * Callback interface with two no-argument methods, rate() and latter(), neither returning
 * anything.
 */
package com.evvovan.familylocation.interfacee;

public interface IClickDialogRate {

    void rate();

    void latter();
}
