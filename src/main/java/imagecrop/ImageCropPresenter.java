package imagecrop;

import mvp.BasePresenter;

/**
 * The crop screen's presenter: a rotation request is handed back to the view to apply.
 */
public class ImageCropPresenter extends BasePresenter<ImageCropView> {

    public void rotate(int degrees) {
        if (isViewAttached()) {
            getView().onRotate(degrees);
        }
    }
}
