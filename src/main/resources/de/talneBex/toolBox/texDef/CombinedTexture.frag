#import "Common/ShaderLib/GLSLCompat.glsllib"

uniform sampler2D m_ColorMap;
uniform sampler2D m_BlendMap;
#ifdef BLENDMAP2
    uniform sampler2D m_BlendMap2;
#endif
uniform vec4 m_AdditionalColor;

varying vec2 texCoord;

void main() {
    vec4 color = texture2D(m_ColorMap, texCoord);

    float mask = texture2D(m_BlendMap, texCoord).r;
    #ifdef BLENDMAP2
        mask = max(mask, texture2D(m_BlendMap2, texCoord).r);
    #endif

    gl_FragColor = vec4(mix(color.rgb, color.rgb * m_AdditionalColor.rgb, mask), color.a);
}
