/*
 * Callback interface with two methods: goToGallery takes an image string, and
 * onMyQRCodeButtonClicked takes nothing.
 */
package com.evvovan.familylocation.interfacee;

public interface iMyQRCode {

    void goToGallery(String image);

    void onMyQRCodeButtonClicked();

}
