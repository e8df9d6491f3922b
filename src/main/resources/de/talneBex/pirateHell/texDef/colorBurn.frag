#import "Common/ShaderLib/GLSLCompat.glsllib"
#import "Common/ShaderLib/MultiSample.glsllib"

uniform COLORTEXTURE m_Texture;
uniform float m_Intensity;
varying vec2 texCoord;

void main() {
    vec4 color = getColor(m_Texture, texCoord);

    // color burn: invert, divide by the blend color, clamp, invert back; red is kept, green and blue burn
    float burn = max(m_Intensity, 0.1);
    vec3 blend = vec3(1.0, burn, burn);

    gl_FragColor = vec4(1.0 - clamp((1.0 - color.rgb) / blend, 0.0, 1.0), color.a);
}
