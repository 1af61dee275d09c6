/*
 * Presents header views, then the inner adapter's items, then footer views as one list. View types
 * encode which section a position belongs to, so view holder creation can route by type alone,
 * while binding and notifications shift positions by the current head count. On a grid, headers
 * and footers are made to span the whole row.
 */
package com.brabevia.shendoudou.modules.widget.myrecyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Wraps an adapter and adds header and footer views. Header types are Integer.MIN_VALUE plus the
 * index, footer types are Integer.MIN_VALUE/2 plus the index, and inner types are shifted up by
 * Integer.MAX_VALUE/2.
 */
public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private RecyclerView.Adapter<RecyclerView.ViewHolder> m_adapter;

    private ArrayList<View> m_headList = new ArrayList<>();
    private ArrayList<View> m_footList = new ArrayList<>();

    /**
     * Reports the old adapter's items as removed and stops observing it before taking the new one,
     * then reports the new items as inserted after the headers.
     */
    public void setAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter)
    {
        if(adapter != null)
        {
            if (!(adapter instanceof RecyclerView.Adapter))
                throw new RuntimeException("your adapter must be interface_a RecyclerView.Adapter");
        }
        if (m_adapter != null)
        {
            notifyItemRangeRemoved(getHeadCount(), m_adapter.getItemCount());
            m_adapter.unregisterAdapterDataObserver(m_observer);
        }
        m_adapter = adapter;
        m_adapter.registerAdapterDataObserver(m_observer);
        notifyItemRangeInserted(getHeadCount(), m_adapter.getItemCount());
    }

    public HeaderFooterAdapter(RecyclerView.Adapter adapter)
    {
        setAdapter(adapter);
    }

    /**
     * A new header shifts every later position, so the whole data set is reported changed.
     */
    public void addHeadView(View header)
    {
        if (header == null)
            throw new RuntimeException("header is null");
        m_headList.add(header);
        notifyDataSetChanged();
    }

    public void addFootView(View footer)
    {
        if (footer == null)
            throw new RuntimeException("footer is null");
        m_footList.add(footer);
        notifyDataSetChanged();
    }

    public int getHeadCount()
    {
        return m_headList.size();
    }

    public int getFootCount()
    {
        return m_footList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView)
    {
        super.onAttachedToRecyclerView(recyclerView);
        m_adapter.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The previous span lookup is captured so inner items keep their own spans.
        if(layoutManager instanceof GridLayoutManager)
        {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            final GridLayoutManager.SpanSizeLookup originalLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
            {
                @Override
                public int getSpanSize(int position)
                {
                    // Headers and footers span the full row. Inner items use the original lookup,
                    // or span 1 if there is none. The head count is read at each lookup, so headers
                    // added later also span the row.
                    int viewType = getItemViewType(position);
                    if (viewType < getHeadCount() + Integer.MIN_VALUE)
                    {
                        return gridLayoutManager.getSpanCount();
                    }
                    else if (viewType >= -Integer.MAX_VALUE && viewType < Integer.MAX_VALUE/2)
                    {
                        return gridLayoutManager.getSpanCount();
                    }
                    else if (originalLookup != null)
                    {
                        return originalLookup.getSpanSize(position);
                    }
                    else
                    {
                        return 1;
                    }
                }
            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        int headCount=getHeadCount();
        if (viewType < headCount + Integer.MIN_VALUE)
        {
            // Subtracting MIN_VALUE from the type gives the header index, so MIN_VALUE + 1 is the
            // second header.
            return new FixedViewHolder(m_headList.get(viewType - Integer.MIN_VALUE));
        }
        else if (viewType >= -Integer.MAX_VALUE && viewType < Integer.MAX_VALUE/2)
        {
            // Once headers are excluded, any type below MAX_VALUE/2 is read as a footer, and
            // subtracting MIN_VALUE/2 gives its index.
            return new FixedViewHolder(m_footList.get(viewType - Integer.MIN_VALUE / 2));
        }
        else
        {
            // Subtracting MAX_VALUE/2 restores the type the inner adapter returned.
            return m_adapter.onCreateViewHolder(parent, viewType - Integer.MAX_VALUE/2);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        int headCount = getHeadCount();
        // Inner items are bound at the position minus the head count: with 2 headers, position 3
        // binds inner item 1. Header and footer views come ready made and get only a layout
        // direction here.
        if (position >= headCount && position < headCount + m_adapter.getItemCount())
        {
            m_adapter.onBindViewHolder(holder, position - headCount);
        }
        else
        {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            if (params instanceof RecyclerView.LayoutParams)
            {
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) params;
                p.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        }
    }


    @Override
    public int getItemCount()
    {
        return getHeadCount() + getFootCount() + m_adapter.getItemCount();
    }


    @Override
    public int getItemViewType(int position)
    {
        int adjAdapterCount = m_adapter.getItemCount();
        int headCount = getHeadCount();
        // With 2 headers and 3 inner items, position 0 gives MIN_VALUE, position 5 gives
        // MIN_VALUE/2, and an inner type of 4 gives 4 + MAX_VALUE/2.
        if(position<headCount)
        {
            return Integer.MIN_VALUE + position;
        }
        else if(position>=headCount+adjAdapterCount)
        {
            // The footer index is the position minus the inner count and the head count: with 2
            // headers and 3 items, position 6 gives MIN_VALUE/2 + 1.
            return Integer.MIN_VALUE / 2 + (position - adjAdapterCount - headCount);
        }
        else
        {
            int viewType = m_adapter.getItemViewType(position - headCount);
            // Keeps shifted inner types within int range and above the header and footer ranges.
            if(viewType>=Integer.MAX_VALUE/2)
                throw new IllegalArgumentException("your adapter's return value of getViewTypeCount() must < Integer.MAX_VALUE / 2");
            else
                return viewType + Integer.MAX_VALUE / 2;
        }
    }


    /**
     * Forwards inner notifications with positions shifted by the head count at that moment, so
     * headers stay in front. For example, an inner change at 0 with 2 headers is reported at 2.
     */
    private RecyclerView.AdapterDataObserver m_observer
            = new RecyclerView.AdapterDataObserver()
    {

        @Override
        public void onChanged()
        {
            HeaderFooterAdapter.this.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int index, int count)
        {
            super.onItemRangeChanged(index, count);
            HeaderFooterAdapter.this.notifyItemRangeChanged(index + getHeadCount(), count);
        }

        public void onItemRangeChanged(int index, int count, int payload)
        {
            super.onItemRangeChanged(index, count, payload);
            final int headCount = getHeadCount();
            HeaderFooterAdapter.this.notifyItemRangeChanged(index + headCount, count + headCount + payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount)
        {
            super.onItemRangeInserted(positionStart, itemCount);
            HeaderFooterAdapter.this.notifyItemRangeInserted(positionStart + getHeadCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount)
        {
            super.onItemRangeRemoved(positionStart, itemCount);
            HeaderFooterAdapter.this.notifyItemRangeRemoved(positionStart + getHeadCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount)
        {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            HeaderFooterAdapter.this.notifyItemMoved(fromPosition + getHeadCount(), toPosition + getHeadCount());
        }
    };

    /**
     * Plain holder for header and footer views; it adds nothing to the base holder.
     */
    public static class FixedViewHolder extends RecyclerView.ViewHolder
    {
        public FixedViewHolder(View itemView)
        {
            super(itemView);
        }
    }


}
