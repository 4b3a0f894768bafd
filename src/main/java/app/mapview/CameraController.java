/*
 * Interface with no members; MapController.getCameraManager returns this type.
 */
package app.mapview;

public interface CameraController
{

}
