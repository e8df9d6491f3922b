package de.talneBex.toolBox.service;

import com.jme3.material.Material;
import com.jme3.math.ColorRGBA;
import com.jme3.math.Vector3f;
import com.jme3.renderer.Camera;
import com.jme3.renderer.RenderManager;
import com.jme3.renderer.ViewPort;
import com.jme3.scene.Geometry;
import com.jme3.scene.Node;
import com.jme3.texture.FrameBuffer;
import com.jme3.texture.Image;
import com.jme3.texture.Texture2D;

import de.talneBex.toolBox.generators.DummyGeomGenerator;

public class TextureService {

    RenderManager renderManager;
    DummyGeomGenerator dumGen;

    private Camera cam;
    Node scene;

    Geometry box;

    ViewPort port;

    /**
     * Initiates all components used by the TextureService
     *
     * @param renderManager the render manager used to render the viewport
     * @param dumGen        the {@link DummyGeomGenerator} used to create the box geometry
     */
    public void initComponents(RenderManager renderManager, DummyGeomGenerator dumGen) {

        this.renderManager = renderManager;
        this.dumGen = dumGen;

        // This is only the initial size. renderToTexture resizes the camera to the requested
        // texture size before each render.
        cam = new Camera(128, 128);
        cam.setLocation(new Vector3f(0, 0, 10));
        cam.lookAt(Vector3f.ZERO, Vector3f.UNIT_Y);
        cam.setFrustumFar(1000f);
        // With parallel projection, the box's on-screen size does not depend on the camera
        // distance of 10 units.
        cam.setParallelProjection(true);

        //initiate render pipeline
        port = new ViewPort("toTexture", cam);

        port.setBackgroundColor(ColorRGBA.Green);
        port.setClearDepth(true);
        port.setClearColor(true);
        port.setClearStencil(true);

        //initiate scene
        scene = new Node("scene");
        box = dumGen.createBox(.5f, .5f, .5f);
        scene.attachChild(box);

        // Runs after the box is attached, so its world transform is valid before the viewport is
        // ever rendered.
        scene.updateGeometricState();

        //attach scene to viewport
        port.attachScene(scene);
    }

    /**
     * Renders the camera view to a texture.
     *
     * @param mat The material used to render all geometries
     * @param size Used for camera width (pixel). Sould be equal to the resulting texture height and width.
     * @return Returns a new render to a {@link Texture2D} object. The texture has the resolution size*size
     */
    public Texture2D renderToTexture(Material mat, int size) {

        //resize to in texture pixel
        cam.resize(size, size, true);
        cam.update();
        //render material
        box.setMaterial(mat);
        // Refreshes the scene state after the material change, before the render below.
        scene.updateGeometricState();

        //actual texture rendering
        Texture2D resultTex = new Texture2D(size, size, Image.Format.RGB8);
        // Each call allocates a fresh texture and frame buffer, so earlier results are never
        // overwritten by later renders.
        FrameBuffer buff = new FrameBuffer(size, size, 0);
        buff.setDepthBuffer(Image.Format.Depth);
        buff.setColorTexture(resultTex);

        port.setOutputFrameBuffer(buff);
        // The viewport is not registered with the render manager here, so it is drawn only when
        // this method calls it.
        renderManager.renderViewPort(port, .1f);

        return resultTex;
    }
}
