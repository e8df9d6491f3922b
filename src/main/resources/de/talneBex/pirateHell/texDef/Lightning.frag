#import "Common/ShaderLib/GLSLCompat.glsllib"
#import "Common/ShaderLib/MultiSample.glsllib"

uniform COLORTEXTURE m_Texture;
uniform float m_Intensity;
varying vec2 texCoord;

void main() {
    vec4 color = getColor(m_Texture, texCoord);

    #ifndef ACTIVE
        // the flash: towards white by the intensity
        color.rgb = mix(color.rgb, vec3(1.0), clamp(m_Intensity, 0.0, 1.0) * 0.8);
    #endif

    gl_FragColor = color;
}
