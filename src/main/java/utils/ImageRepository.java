package utils;

import java.util.List;

/** The images of a state. */
public final class ImageRepository {

    private ImageRepository() {
    }

    public static List getImages(int stateId) {
        return app.support.ImageRepository.getStateImages(stateId);
    }
}
