// Stand-in for GLMatrix of VTM (org.mapsforge:vtm), whose 4x4 matrix arithmetic runs in VTM's
// native library (vtm-jni), which is not served for this host. The map's viewport (camera,
// screen <-> map projection) needs it even without drawing, so the MapView stand-in could not
// hold a map. This is the same arithmetic in plain Kotlin over android.opengl.Matrix, column-major
// as in OpenGL: multiplyRhs is this = this * rhs, multiplyLhs this = lhs * this, prj* project with
// the perspective division. It shadows the jar's class.
package org.oscim.renderer

import android.opengl.Matrix
import org.oscim.backend.GLAdapter
import java.nio.FloatBuffer

class GLMatrix {
    private val m = FloatArray(16).also { Matrix.setIdentityM(it, 0) }
    private val tmp = FloatArray(16)

    fun set(mat: FloatArray) {
        mat.copyInto(m, 0, 0, 16)
    }

    fun get(mat: FloatArray) {
        m.copyInto(mat, 0, 0, 16)
    }

    fun copy(mat: GLMatrix) {
        mat.m.copyInto(m)
    }

    /** Projects the point (x, y, z) in place. */
    fun prj(vec3: FloatArray) = project(vec3, 0, vec3, 0, 3)

    fun prj3D(vec3: FloatArray, offset: Int, cnt: Int) {
        for (i in 0 until cnt) project(vec3, offset + i * 3, vec3, offset + i * 3, 3)
    }

    fun prj2D(vec2: FloatArray, offset: Int, cnt: Int) {
        for (i in 0 until cnt) project(vec2, offset + i * 2, vec2, offset + i * 2, 2)
    }

    fun prj2D(src: FloatArray, srcOffset: Int, dst: FloatArray, dstOffset: Int, cnt: Int) {
        for (i in 0 until cnt) project(src, srcOffset + i * 2, dst, dstOffset + i * 2, 2)
    }

    private fun project(src: FloatArray, srcOffset: Int, dst: FloatArray, dstOffset: Int, size: Int) {
        val x = src[srcOffset]
        val y = src[srcOffset + 1]
        val z = if (size == 3) src[srcOffset + 2] else 0f
        val w = 1f / (x * m[3] + y * m[7] + z * m[11] + m[15])
        dst[dstOffset] = (x * m[0] + y * m[4] + z * m[8] + m[12]) * w
        dst[dstOffset + 1] = (x * m[1] + y * m[5] + z * m[9] + m[13]) * w
        if (size == 3) dst[dstOffset + 2] = (x * m[2] + y * m[6] + z * m[10] + m[14]) * w
    }

    fun multiplyRhs(rhs: GLMatrix) {
        Matrix.multiplyMM(tmp, 0, m, 0, rhs.m, 0)
        tmp.copyInto(m)
    }

    fun multiplyLhs(lhs: GLMatrix) {
        Matrix.multiplyMM(tmp, 0, lhs.m, 0, m, 0)
        tmp.copyInto(m)
    }

    fun multiplyMM(lhs: GLMatrix, rhs: GLMatrix) {
        Matrix.multiplyMM(tmp, 0, lhs.m, 0, rhs.m, 0)
        tmp.copyInto(m)
    }

    fun transposeM(mat: GLMatrix) = Matrix.transposeM(m, 0, mat.m, 0)

    /** Rotation by [a] degrees around the axis (x, y, z). */
    fun setRotation(a: Float, x: Float, y: Float, z: Float) = Matrix.setRotateM(m, 0, a, x, y, z)

    fun setTranslation(x: Float, y: Float, z: Float) {
        Matrix.setIdentityM(m, 0)
        m[12] = x
        m[13] = y
        m[14] = z
    }

    fun setScale(x: Float, y: Float, z: Float) {
        Matrix.setIdentityM(m, 0)
        m[0] = x
        m[5] = y
        m[10] = z
    }

    /** Scales x and y by [scale], then translates by (tx, ty). */
    fun setTransScale(tx: Float, ty: Float, scale: Float) {
        Matrix.setIdentityM(m, 0)
        m[0] = scale
        m[5] = scale
        m[12] = tx
        m[13] = ty
    }

    fun setAsUniform(location: Int) = GLAdapter.gl.uniformMatrix4fv(location, 1, false, FloatBuffer.wrap(m))

    fun setValue(pos: Int, value: Float) {
        m[pos] = value
    }

    fun addDepthOffset(delta: Int) {
        m[10] *= 1f + delta / (1 shl 11).toFloat()
    }

    fun setIdentity() = Matrix.setIdentityM(m, 0)

    companion object {
        @JvmStatic
        fun frustumM(m: FloatArray, offset: Int, left: Float, right: Float, bottom: Float, top: Float, near: Float, far: Float) =
            Matrix.frustumM(m, offset, left, right, bottom, top, near, far)

        @JvmStatic
        fun invertM(mInv: FloatArray, mInvOffset: Int, m: FloatArray, mOffset: Int) =
            Matrix.invertM(mInv, mInvOffset, m, mOffset)

        @JvmStatic
        fun lookAt(rm: FloatArray, rmOffset: Int, eyeX: Float, eyeY: Float, eyeZ: Float, centerX: Float, centerY: Float,
                   centerZ: Float, upX: Float, upY: Float, upZ: Float) =
            Matrix.setLookAtM(rm, rmOffset, eyeX, eyeY, eyeZ, centerX, centerY, centerZ, upX, upY, upZ)

        @JvmStatic
        fun orthoM(m: FloatArray, offset: Int, left: Float, right: Float, bottom: Float, top: Float, near: Float, far: Float) =
            Matrix.orthoM(m, offset, left, right, bottom, top, near, far)
    }
}
