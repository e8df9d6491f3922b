/*
 * Builds a flat tapered flag strip in the X=0 plane: 10 columns of bottom/top vertex pairs, 8
 * units apart along Z, joined by two triangles per gap. setVertexX then lets a control push single
 * vertices along X, and setUpdateNeeded flags the position buffer for upload.
 */
package de.talneBex.pirateHell.model.scene;

import com.jme3.scene.Mesh;
import com.jme3.scene.VertexBuffer;

public class MeshFlag extends Mesh {

	private VertexBuffer _position;
	private VertexBuffer _normals;

	public MeshFlag() {
		super();
		initGeometry();
	}

	private void initGeometry() {
		int vertCountLine = 10;
		// 10 columns times 2 vertices times 3 components give 60 floats; 9 gaps times 2 triangles
		// times 3 indexes give 54 shorts.
		float[] positions = new float[ vertCountLine*2*3];
		float[] normals = new float[ vertCountLine*2*3];
		short[] indices = new short[ (vertCountLine-1)*2*3];
		float[] texCoords = new float[vertCountLine*2*2];

		float edgeSize = 8;
		float flagMaxHigh = 7;

		int index = 0;
		for( int i=0; i<vertCountLine; i++ ) {
			positions[index] = 0;
			// Vertex 2i is the bottom at height 0.3i and vertex 2i+1 the top at 7-0.3i, so column
			// 9 spans 2.7 to 4.3 while column 0 spans 0 to 7.
			positions[index+1] = 0+i*0.3f;
			positions[index+2] = i*edgeSize;

			positions[index+3] = 0;
			positions[index+4] = flagMaxHigh-(i*0.3f);
			positions[index+5] = i*edgeSize;
			index += 6;
		}

		index = 0;
		for( int i=0; i<vertCountLine-1; i++ ) {
			// Each gap between columns i and i+1 is split into triangles (2i, 2i+2, 2i+3) and (2i,
			// 2i+3, 2i+1).
			indices[index] 	= (short)(i*2);
			indices[index+1] = (short)((i+1)*2);
			indices[index+2] = (short)((i+1)*2+1);

			indices[index+3] = (short)(i*2);
			indices[index+4] = (short)((i+1)*2+1);
			indices[index+5] = (short)(i*2+1);
			index+=6;
		}

		setBuffer(VertexBuffer.Type.Position, 3, positions);
		// Keeps the position buffer so setVertexX can edit it without looking it up each time.
		_position = getBuffer(VertexBuffer.Type.Position);
		setBuffer(VertexBuffer.Type.Index, 3, indices);
		// Normals and texture coordinates stay all zero as allocated.
		setBuffer(VertexBuffer.Type.Normal, 3, normals);
		setBuffer(VertexBuffer.Type.TexCoord, 2, texCoords);
		// The bound is computed once here from the flat layout, and setVertexX does not update it.
		updateBound();
	}

	public void setVertexX( final int index, final float x ) {
		// index is a vertex number, not a float offset; component 0 is X.
		_position.setElementComponent(index, 0, x);
	}
	
	public void setUpdateNeeded() {
		_position.setUpdateNeeded();
	}

}
