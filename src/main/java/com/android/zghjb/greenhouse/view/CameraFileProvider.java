package com.android.zghjb.greenhouse.view;

import androidx.core.content.FileProvider;

/** Serves PublishActivity's camera photo (authority com.zgzyyb.android.cameraProvider) to the camera app. */
public class CameraFileProvider extends FileProvider {
}
