package imagecrop;

import mvp.BaseView;

/**
 * The crop screen: told to turn the picture by the given degrees.
 */
public interface ImageCropView extends BaseView {
    void onRotate(int degrees);
}
